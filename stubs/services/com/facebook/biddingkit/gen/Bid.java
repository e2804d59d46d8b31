package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook Bidding Kit's Bid (the bidding kit is not served here): one bidder's
 * answer. The price is in cents.
 */
public interface Bid {
    String getBidderName();

    String getPlacementId();

    String getPayload();

    double getPrice();

    String getCurrency();

    String getEncryptedCpm();
}
