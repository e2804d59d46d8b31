package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSize: the banner sizes.
 */
public class AdSize {
    /**
     * The only size here; the SDK also has others, such as BANNER_HEIGHT_90 and
     * RECTANGLE_HEIGHT_250.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
