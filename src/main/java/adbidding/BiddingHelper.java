/*
 * Static factories that the adapters call: one builds an AuctionConfig from configured units, and
 * one builds a FacebookBidder for a single unit.
 */
package adbidding;

import com.doodlemobile.helper.AdInfo;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * What the bidding adapters share: the auction's waterfall, the Facebook bidder, and the remote
 * auction server.
 */
public class BiddingHelper {
    /** Base URL of a remote auction server; null or empty runs the auction on the device. */
    public static String remoteAuctionId;

    public static AuctionConfig createAuctionConfig(AdInfo[] units) {
        return new AuctionConfig(units);
    }

    /**
     * Bids for the unit's id. An Audience Network placement id reads "appId_number", so the app id
     * is the part before the underscore.
     */
    public static Bidder createBidder(AdInfo unit, String bidToken, FacebookAdBidFormat format) {
        String placementId = unit.getId();
        // For "123_456" the app id is "123". An id with no underscore is used whole, and a null id
        // gives a null app id.
        String appId = placementId == null ? null : placementId.split("_")[0];
        return new FacebookBidder.Builder(appId, placementId, format, bidToken).build();
    }
}
