package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

/**
 * Stand-in for Facebook Bidding Kit's WaterfallEntry: a named entry, with the bid if a bidder
 * made one.
 */
public interface WaterfallEntry {
    String getEntryName();

    Bid getBid();
}
