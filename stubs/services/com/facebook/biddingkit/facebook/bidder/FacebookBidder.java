package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * Stand-in for Facebook Bidding Kit's FacebookBidder. With a bidder token it bids a fixed 200
 * cents (USD) for its placement; without one it makes no bid.
 */
public class FacebookBidder implements Bidder {
    public static final String NAME = "FACEBOOK_BIDDER";

    private final String placementId;
    private final String bidToken;

    private FacebookBidder(String placementId, String bidToken) {
        this.placementId = placementId;
        this.bidToken = bidToken;
    }

    @Override
    public Bid requestBid() {
        if (bidToken == null || bidToken.isEmpty()) {
            return null;
        }
        return new Bid() {
            public String getBidderName() {
                return NAME;
            }

            public String getPlacementId() {
                return placementId;
            }

            public String getPayload() {
                return "stand-in-bid-payload";
            }

            public double getPrice() {
                // The price and payload are fixed, whatever the placement, app id or format given
                // to the builder.
                return 200;
            }

            public String getCurrency() {
                return "USD";
            }

            public String getEncryptedCpm() {
                // This is only Base64 of the price text, "200.0", not an encrypted value.
                return java.util.Base64.getEncoder().encodeToString(String.valueOf(getPrice()).getBytes());
            }
        };
    }

    public static class Builder {
        private final String placementId;
        private final String bidToken;

        public Builder(String appId, String placementId, FacebookAdBidFormat format, String bidToken) {
            this.placementId = placementId;
            this.bidToken = bidToken;
        }

        public Bidder build() {
            return new FacebookBidder(placementId, bidToken);
        }
    }
}
