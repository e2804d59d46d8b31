/*
 * Holds integer resource identifiers for sizeSmall and sizeLarge.
 */
package app.res.dimen;

public final class DimenRes {

    public static final int sizeSmall = 2131165222;
    public static final int sizeLarge = 2131165223;
}
