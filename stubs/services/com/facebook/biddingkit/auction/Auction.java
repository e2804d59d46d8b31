package com.facebook.biddingkit.auction;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Bidding Kit's Auction. It asks each bidder for its bid and, later on the
 * main looper, hands the listener a waterfall of the bids (named by bidder) followed by the given
 * entries. A remote auction runs the same way; no server is contacted.
 */
public class Auction {
    private final List<Bidder> bidders;

    private Auction(List<Bidder> bidders) {
        this.bidders = bidders;
    }

    public void startAuction(final Waterfall waterfall, final AuctionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Nothing is ranked by price: bids come first in bidder order, then the given
                // entries as they were. The kit's auction orders the waterfall, and
                // startRemoteAuction's URL is ignored.
                final List<WaterfallEntry> entries = new ArrayList<>();
                for (Bidder bidder : bidders) {
                    final Bid bid = bidder.requestBid();
                    if (bid != null) {
                        entries.add(new WaterfallEntry() {
                            public String getEntryName() {
                                return bid.getBidderName();
                            }

                            public Bid getBid() {
                                return bid;
                            }
                        });
                    }
                }
                if (waterfall != null) {
                    for (WaterfallEntry entry : waterfall.entries()) {
                        entries.add(entry);
                    }
                }
                listener.onAuctionCompleted(new Waterfall() {
                    public Iterable<WaterfallEntry> entries() {
                        return entries;
                    }
                });
            }
        });
    }

    public void startRemoteAuction(String baseUrl, Waterfall waterfall, AuctionListener listener) {
        startAuction(waterfall, listener);
    }

    /** Tells the bidders which entry was shown; nothing to do here. */
    public void notifyDisplayWinner(WaterfallEntry winner) {
    }

    public static class Builder {
        private final List<Bidder> bidders = new ArrayList<>();

        public Builder addBidder(Bidder bidder) {
            bidders.add(bidder);
            return this;
        }

        public Auction build() {
            return new Auction(bidders);
        }
    }
}
