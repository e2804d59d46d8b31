/*
 * Loads a Facebook rewarded video through a bidding-kit auction. loadAd stores the manager, host,
 * unit and depth, builds the ad listener and auction config, then hands this object to a
 * PrefetchTask. When onBidTokenReady delivers a non-empty remote id, load() runs an auction whose
 * listener picks the FACEBOOK_BIDDER entry whose price clears the unit's negated price, records
 * the bid on the unit and loads the ad with the bid payload. adState is shared by the auction
 * listener and the ad listener, so loadAd must run before load() or loadAdWithBid.
 */
package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AbstractVideoAd;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdUnit;
import com.doodlemobile.helper.AdsConfig;
import com.doodlemobile.helper.AdsManager;
import com.doodlemobile.helper.VideoAdsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import adbidding.AuctionConfig;
import adbidding.BiddingHelper;
import adbidding.BiddingAdProvider;
import adbidding.PrefetchTask;

public class VideoFacebookBiddingAds extends AbstractVideoAd implements
        BiddingAdProvider {

    /**
     * Host set by loadAd; it supplies the Context for new ads and receives load and close
     * notifications. It is null until loadAd runs.
     */
    protected AdsConfig host2;

    /**
     * Starts true and is cleared only by onRewardedVideoCompleted. Nothing in this class sets it
     * back to true but onRewardedVideoClosed, for the next video.
     */
    private boolean rewardPending = true;
    /**
     * Remote id from the latest onBidTokenReady, passed to createBidder in load(); if load() runs
     * before any token arrives, it passes null.
     */
    protected String remoteId;

    /**
     * Current ad; it is replaced on each winning bid and destroyed by releaseAd.
     */
    protected RewardedVideoAd rewardedVideoAd;
    /**
     * Built by createAdListener in each loadAd and attached to every ad that loadAdWithBid
     * creates.
     */
    protected RewardedVideoAdListener adListener;

    protected Auction auction;
    /**
     * Last FACEBOOK_BIDDER entry with a bid seen by the auction listener; it is set even when that
     * bid's price is then rejected.
     */
    protected WaterfallEntry winningEntry;
    // 0 is not loaded, 1 is loading, 2 is loaded, 3 is error
    protected int adState = 0;
    /**
     * Built in loadAd from the host's video configs and reused by every auction that load()
     * starts.
     */
    protected AuctionConfig auctionConfig;

    /**
     * Destroys and drops the current ad so that a reload or release leaves no old instance alive;
     * does nothing when there is none.
     */
    private void releaseAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    public void loadAdWithBid(Bid bid) {
        AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", "initializeFBAdsWithBid");

        // The earlier ad is destroyed before the field is replaced by the new one.
        releaseAd();

        // Marks the ad as loading; the ad listener moves this to 2 on load or 3 on error.
        adState = 1;

        // The placement comes from the bid, not from the unit config.
        rewardedVideoAd = new RewardedVideoAd(host2.getContext(), bid.getPlacementId());

        // Load the ad with the winning bid payload
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withBid(bid.getPayload())
                        .build());
    }

    @Override
    public void onBidTokenReady(String placementId, String remoteId) {
        // Stored even when empty, so a later direct load() passes the blank id to the bidder.
        this.remoteId = remoteId;

        // A null or empty id means no token, so no auction starts.
        if (remoteId == null || remoteId.equals(""))
            return;

        load();
    }

    @Override
    public boolean isLoaded() {
        try {
            // Any exception thrown by these SDK checks is caught below and counted as not loaded.
            return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Nothing shows rewarded videos here, so this only tells whether one is loaded. */
    @Override
    public boolean canShow() {
        return isLoaded();
    }

    @Override
    public void load() {
        // Runs only when auto-initialize is on or isIdle() is true, and does nothing without a
        // config, that is, before loadAd.
        if (AdsManager.autoInitialize || isIdle()) {
            if (config != null) {
                // Reset first, so a failed auction leaves floor at 0 on the unit.
                config.floor = 0;
                adState = 0;
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", " runAuction: " + adState);

                auction = new Auction.Builder()
                        .addBidder(BiddingHelper.createBidder(config, remoteId, FacebookAdBidFormat.REWARDED_VIDEO))
                        .build();

                AuctionListener auctionListener = new AuctionListener() {
                    @Override
                    public void onAuctionCompleted(Waterfall waterfall) {
                        try {
                            AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", "auctionDidCompleteWithWaterfall");
                            boolean found = false;

                            // A null waterfall ends in the error state (3) without loading
                            // anything.
                            if (waterfall == null) {
                                adState = 3;
                                return;
                            }

                            for (WaterfallEntry entry : waterfall.entries()) {
                                String entryName = entry.getEntryName();
                                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", " bidding result item:" + entryName);

                                Bid bid = entry.getBid();
                                if (bid != null) {
                                    // Only the entry named FACEBOOK_BIDDER can win; other entries
                                    // are only logged.
                                    if ("FACEBOOK_BIDDER".equals(entryName)) {
                                        winningEntry = entry;

                                        // The bid price is divided by 100 and compared to the
                                        // negated unit price. A price of 250 gives 2.5, which
                                        // passes for a config price of -2 (threshold 2) but not
                                        // for -3 (threshold 3).
                                        float price = (float) bid.getPrice() / 100;
                                        AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", " bidding result facebook price:" + bid.getPrice());
                                        if (price > config.price * -1) {
                                            // The floor, encrypted CPM and currency stay on the
                                            // unit, where onLoggingImpression reads them for
                                            // tracking.
                                            config.floor = price;
                                            config.title = bid.getEncryptedCpm();
                                            config.subtitle = bid.getCurrency();
                                            loadAdWithBid(bid);
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // With no qualifying entry the state becomes error and loadAdWithBid
                            // is never called.
                            if (!found) {
                                adState = 3;
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                // A non-empty remoteAuctionId switches to a remote auction. Both paths use the
                // same config and listener.
                if (BiddingHelper.remoteAuctionId != null && !BiddingHelper.remoteAuctionId.equals("")) {
                    auction.startRemoteAuction(BiddingHelper.remoteAuctionId, auctionConfig, auctionListener);
                } else {
                    auction.startAuction(auctionConfig, auctionListener);
                }
            }
        }
    }

    @Override
    public void loadAd(AdUnit adUnit, int depth, VideoAdsManager videoManager, AdsConfig host) {
        this.videoManager = videoManager;

        this.host2 = host;
        this.config = adUnit;
        this.depth = depth;
        // Every loadAd starts from the not-loaded state, whatever an earlier auction left.
        adState = 0;

        AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", "create ");

        createAdListener();

        // Built before the prefetch starts, because load() passes this config to every auction.
        auctionConfig = BiddingHelper.createAuctionConfig(host.getVideoConfigs());

        PrefetchTask prefetchTask = new PrefetchTask(host.getContext(), this);
        prefetchTask.execute(new Boolean[]{false, true});
    }

    void createAdListener() {
        // Add the ad listener
        adListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onAdLoaded");
                // Loaded state; isLoaded still asks the SDK directly rather than reading this
                // value.
                adState = 2;

                if (host2 != null) {
                    host2.notifyVideoLoaded(AdNetwork.FacebookBidder);
                }
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onError：");
                // Error state; the code and message are logged only when the SDK passes an error
                // object.
                adState = 3;

                if (error != null) {
                    AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onError：code=" + error.getErrorCode() + "  msg=" + error.getErrorMessage());
                }

                if (error != null) {
                    VideoFacebookBiddingAds.this.onVideoShown(AdNetwork.FacebookBidder, error.getErrorCode());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onLoggingImpression");

                if (videoManager != null && config != null) {
                    // Floor is divided by 1000 for tracking, so a floor of 2.5 is reported as
                    // 0.0025.
                    videoManager.trackEvent(AdNetwork.FacebookBidder, config.floor / 1000.0f,
                            config.title, config.subtitle, config.extra);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Rewarded Video View Closed
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onRewardedVideoClosed");
                // Closing returns the state to 0, not loaded.
                adState = 0;

                if (host2 != null) {
                    if (rewardPending) {
                        host2.notifyBannerLoaded(AdNetwork.Facebook);
                    } else {
                        host2.notifyVideoClicked(AdNetwork.Facebook);
                    }
                }
                // Re-armed after the host is notified, so the next video starts with the flag set
                // again.
                rewardPending = true;

                if (videoManager != null) {
                    videoManager.notifyAdStarted();
                }

                onVideoClicked();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video completed callback
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onRewardedVideoCompleted");
                // Clears the flag that onRewardedVideoClosed reads to choose which host
                // notification to send.
                rewardPending = false;

                if (videoManager != null) {
                    videoManager.notifyAdFinished();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdsManager.logDebug(AdsManager.logTag, "VideoFacebookBiddingAds", depth + " onAdClicked");
            }

        };
    }

    @Override
    public void release() {
        // Destroys only the current ad; the auction, listener and config references stay in place.
        releaseAd();
    }
}
