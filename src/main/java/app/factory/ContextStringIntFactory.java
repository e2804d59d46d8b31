/*
 * Provider that builds a ContextStringIntProduct from a Context, a String and an Integer pulled
 * from three injected providers; newInstance builds the same product from plain values, and create
 * is a static alias for the constructor.
 */
package app.factory;

import android.content.Context;

import javax.inject.Provider;
import app.inject.core.InstanceProvider;

public final class ContextStringIntFactory implements InstanceProvider<ContextStringIntProduct> {
    private final Provider<Context> contextProvider;
    private final Provider<String> stringProvider;
    private final Provider<Integer> intProvider;

    public ContextStringIntFactory(Provider<Context> provider, Provider<String> provider2, Provider<Integer> provider3) {
        this.contextProvider = provider;
        this.stringProvider = provider2;
        this.intProvider = provider3;
    }

    public static ContextStringIntFactory create(Provider<Context> provider, Provider<String> provider2, Provider<Integer> provider3) {
        return new ContextStringIntFactory(provider, provider2, provider3);
    }

    public static ContextStringIntProduct newInstance(Context context, String str, int value) {
        return new ContextStringIntProduct(context, str, value);
    }

    @Override
    public ContextStringIntProduct get() {
        // Each call asks all three providers again and unboxes the Integer, so a null from
        // intProvider ends in a NullPointerException.
        return newInstance(this.contextProvider.get(), this.stringProvider.get(), this.intProvider.get().intValue());
    }
}
