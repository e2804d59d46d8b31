package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's AudienceNetworkAds (audience-network-sdk is not served
 * here). Starting the SDK does nothing.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
