package com.facebook.biddingkit.waterfall;

/**
 * Stand-in for Facebook Bidding Kit's Waterfall: the entries of an auction, best first.
 */
public interface Waterfall {
    Iterable<WaterfallEntry> entries();
}
