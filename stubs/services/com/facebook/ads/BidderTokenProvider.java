package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's BidderTokenProvider: the token a bid request carries.
 * Here it is a fixed string.
 */
public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return "stand-in-bidder-token";
    }
}
