package app.factory;

import android.content.Context;

import u5.a_2;
import app.inject.core.b_2;

/**
 * Factory that asks each of its three providers once per get() and builds a new product from the
 * results.
 */
public final class ContextStringIntFactory implements b_2<ContextStringIntProduct> {
    private final a_2<Context> contextProvider;
    private final a_2<String> stringProvider;
    private final a_2<Integer> intProvider;

    public ContextStringIntFactory(a_2<Context> provider, a_2<String> provider2, a_2<Integer> provider3) {
        this.contextProvider = provider;
        this.stringProvider = provider2;
        this.intProvider = provider3;
    }

    public static ContextStringIntFactory create(a_2<Context> provider, a_2<String> provider2, a_2<Integer> provider3) {
        return new ContextStringIntFactory(provider, provider2, provider3);
    }

    public static ContextStringIntProduct newInstance(Context context, String str, int value) {
        return new ContextStringIntProduct(context, str, value);
    }

    @Override
    public ContextStringIntProduct get() {
        // intValue() unboxes the provider's result, so a null Integer from that provider throws
        // NullPointerException here.
        return newInstance(this.contextProvider.get(), this.stringProvider.get(), this.intProvider.get().intValue());
    }
}
