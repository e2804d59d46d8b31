package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.Bid;

/**
 * Stand-in for Facebook Bidding Kit's Bidder: one party of an auction. requestBid gives its bid,
 * or null when it makes none.
 */
public interface Bidder {
    Bid requestBid();
}
