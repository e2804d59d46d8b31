/*
 * Holds the integer resource identifier for colorPrimary as a compile-time constant.
 */
package app.res.color;

public final class ColorRes {

    public static final int colorPrimary = 2131099670;
}
