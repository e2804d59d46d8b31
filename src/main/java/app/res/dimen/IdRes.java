/*
 * Holds the integer resource identifier named marginLarge.
 */
package app.res.dimen;

public final class IdRes {

    public static final int marginLarge = 2131296264;
}
