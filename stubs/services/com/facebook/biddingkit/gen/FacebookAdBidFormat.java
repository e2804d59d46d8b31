package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook Bidding Kit's FacebookAdBidFormat: the ad formats a bid can be for.
 */
public enum FacebookAdBidFormat {
    BANNER_HEIGHT_50,
    INTERSTITIAL,
    REWARDED_VIDEO
}
