/*
 * Entries are built once in the constructor, in the order of the units array, and entries() hands
 * out that same list on each call. A null array gives an empty waterfall.
 */
package adbidding;

import com.doodlemobile.helper.AdInfo;
import com.doodlemobile.helper.AdNetwork;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall an auction starts from: one entry, without a bid, for each configured unit of a
 * network that does not bid. The bidders add their bids to it.
 */
public class AuctionConfig implements Waterfall {
    private final List<WaterfallEntry> entries = new ArrayList<>();

    AuctionConfig(AdInfo[] units) {
        if (units == null) {
            return;
        }
        for (AdInfo unit : units) {
            // Null slots are skipped, and FacebookBidder units are left out because their bids
            // come from the bidder.
            if (unit == null || unit.getNetwork() == AdNetwork.FacebookBidder) {
                continue;
            }
            final String name = String.valueOf(unit.getNetwork());
            entries.add(new WaterfallEntry() {
                public String getEntryName() {
                    return name;
                }

                // With no bid, the entry stands for its network by name only.
                public Bid getBid() {
                    return null;
                }
            });
        }
    }

    @Override
    public Iterable<WaterfallEntry> entries() {
        return entries;
    }
}
