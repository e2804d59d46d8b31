/*
 * An immutable holder for a context, a string and an int, each kept in a public final field that
 * only the constructor sets.
 */
package app.factory;

import android.content.Context;

/**
 * What ContextStringIntFactory builds: the context, string and int it was given.
 */
public final class ContextStringIntProduct {
    public final Context context;
    public final String str;
    public final int value;

    public ContextStringIntProduct(Context context, String str, int value) {
        this.context = context;
        this.str = str;
        this.value = value;
    }
}
