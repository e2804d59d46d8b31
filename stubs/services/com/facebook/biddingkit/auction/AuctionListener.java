package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

/**
 * Stand-in for Facebook Bidding Kit's AuctionListener: hears the resulting waterfall.
 */
public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
