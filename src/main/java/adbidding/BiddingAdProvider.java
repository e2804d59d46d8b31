/*
 * PrefetchTask calls this on the main thread, always with a null placement.
 */
package adbidding;

/**
 * A bidding ad adapter: it runs its auction once the Audience Network bidder token is there.
 */
public interface BiddingAdProvider {
    void onBidTokenReady(String placementId, String bidToken);
}
