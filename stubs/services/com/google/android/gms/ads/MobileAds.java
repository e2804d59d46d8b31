package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here). Starting the
 * SDK does nothing.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
