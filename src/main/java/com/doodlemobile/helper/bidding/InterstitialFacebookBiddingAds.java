/*
 * Loads and shows a Facebook interstitial won through a bidding-kit auction. loadAd stores the
 * manager, unit config and depth, builds the listener and auction settings, and hands this
 * provider to a PrefetchTask. When a non-empty token arrives in onBidTokenReady, load() runs an
 * auction, and a Facebook bid above the unit's threshold goes to loadAdWithBid. The inherited
 * state field is shared by these paths and the ad listener: 0 means idle or auctioning, 1 loading
 * with a bid, 3 failed, and isLoaded and canShow require 2. The winning price, encrypted CPM and
 * currency are kept on the unit config and reported as revenue.
 */
package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.AbstractInterstitialAd;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdUnit;
import com.doodlemobile.helper.AdsConfig;
import com.doodlemobile.helper.AdsManager;
import com.doodlemobile.helper.InterstitialManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import adbidding.AuctionConfig;
import adbidding.BiddingAdProvider;
import adbidding.BiddingHelper;
import adbidding.PrefetchTask;

public class InterstitialFacebookBiddingAds extends AbstractInterstitialAd implements BiddingAdProvider {
    /**
     * Replaced on each bid load and destroyed by release; canShow requires it to be non-null and
     * loaded.
     */
    protected InterstitialAd interstitialAd;
    protected String bidToken;
    protected AuctionConfig biddingSettings;
    protected Auction auction;
    /**
     * Passed to notifyDisplayWinner in canShow. It is set for the first Facebook entry with a bid,
     * even one that then loses on price.
     */
    protected WaterfallEntry winningEntry;

    protected InterstitialAdListener interstitialListener;

    /**
     * Frees the previous ad so only one InterstitialAd is held at a time.
     */
    private void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

    }

    /**
     * Creates a fresh InterstitialAd for the bid's placement id and loads it with the bid payload.
     * State 1 marks the load as in flight until the listener reports back.
     */
    public void loadAdWithBid(Bid bid) {
        AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds", "initializeFBAdsWithBid");
        destroyInterstitialAd();
        state= 1;
        // Uses host, so loadAd must have run first.
        interstitialAd = new InterstitialAd(host.getContext(), bid.getPlacementId());
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).withBid(bid.getPayload()).build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Stores the token. Only a non-null, non-empty token starts an auction through load().
     */
    @Override
    public void onBidTokenReady(String placementId, String bidToken) {
        this.bidToken = bidToken;
        AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds", "onBidTokenReady: " + bidToken);
        if(this.bidToken!=null&&!this.bidToken.equals("")) {
            load();
        }
    }

    @Override
    public void release() {
        super.release();
        destroyInterstitialAd();
    }

    /**
     * Starts a new auction when auto-initialize is on or the ad is idle (state 0 or 3). Otherwise
     * a load in flight or a loaded ad is left alone.
     */
    @Override
    public void load() {
        if (AdsManager.autoInitialize || isIdle()) {
            if (config != null) {
                // Clears the last winning price; it stays 0 unless this auction produces a win.
                config.floor=0;
                state= 0;
                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds", "FBBidding: runAuction: " + state);
                auction = new Auction.Builder().addBidder(BiddingHelper.createBidder(config, bidToken, FacebookAdBidFormat.INTERSTITIAL)).build();
                AuctionListener auctionListener = new AuctionListener() {
                    @Override
                    public void onAuctionCompleted(Waterfall waterfall) {
                        try {
                            AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds"," auctionDidCompleteWithWaterfall:" + auction + " waterfall:" + waterfall);

                            // A missing waterfall counts as failure, which makes the ad idle again
                            // for the next load().
                            if (waterfall == null) {
                                state = 3;
                                return;
                            }
                            boolean isFecebookWin = false;
                            for (WaterfallEntry entry : waterfall.entries()) {
                                String entryName = entry.getEntryName();
                                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds"," bidding result item:" + entryName);
                                Bid entryBid = entry.getBid();
                                if (entryBid == null) {
                                    continue;
                                }
                                if (!"FACEBOOK_BIDDER".equals(entryName)) {
                                    continue;
                                }
                                winningEntry = entry;
                                // The price is getPrice() divided by 100 and must exceed the
                                // negated config.price. Example: getPrice 250 gives 2.5; with
                                // price -2 the threshold is 2, so the bid wins and floor becomes
                                // 2.5.
                                float price = (float) entryBid.getPrice() / 100;
                                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds"," bidding result facebook price:" + entryBid.getPrice());
                                if(price> config.price*-1){
                                    isFecebookWin = true;
                                    // Kept on the unit config for the revenue reports in canShow
                                    // and onLoggingImpression.
                                    config.floor =price;
                                    config.title =entryBid.getEncryptedCpm();
                                    config.subtitle=entryBid.getCurrency();
                                    loadAdWithBid(entryBid);
                                    break;
                                }
                            }

                            if (!isFecebookWin) {
                                state = 3;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // A non-empty remoteAuctionId selects a remote auction; otherwise the auction runs
                // locally with the same settings and listener.
                if (BiddingHelper.remoteAuctionId != null && !BiddingHelper.remoteAuctionId.equals("")) {
                    auction.startRemoteAuction(BiddingHelper.remoteAuctionId, biddingSettings, auctionListener);
                } else {
                    auction.startAuction(biddingSettings, auctionListener);
                }
            }

        }
    }

    /**
     * 0 and 3 are the states in which load() may start an auction without auto-initialize.
     */
    @Override
    public boolean isIdle() {
        int s = state;
        return s == 0 || s == 3;
    }

    @Override
    public boolean isLoaded() {
        return state== 2;
    }

    /**
     * Displays the ad if it is ready and returns whether it did. It needs state 2 and an ad the
     * SDK reports as loaded. An invalidated ad calls load() instead, which rebids here only when
     * auto-initialize is on, because state 2 is not idle.
     */
    @Override
    public boolean canShow() {
        if (interstitialAd == null || state != 2 || !interstitialAd.isAdLoaded())
            return false;
        try {
            if (interstitialAd.isAdInvalidated()) {
                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","show interstitial failed invalidated, facebook" + depth);
                load();
                return false;
            }
            // The display is reported to the auction before showing. The host and manager are then
            // told, with revenue given as floor divided by 1000.
            auction.notifyDisplayWinner(winningEntry);
            interstitialAd.show();
            if(interstitialManager!=null) {
                host.notifyInterstitialShown(AdNetwork.FacebookBidder, 0);
                interstitialManager.reportRevenueShort(AdNetwork.FacebookBidder, config.floor / 1000f, config.title, config.subtitle, config.extra);
            }
        }catch(IllegalStateException e){
            AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","facebook" + depth + " show error on show()");
        }
        if (interstitialManager != null)
            interstitialManager.cancelDeferredShow();
        AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","show interstitial success facebook" + depth);
        return true;

    }

    /**
     * Must run before the other methods. It sets the host, config and manager that load(),
     * loadAdWithBid and the listener use, and it resets state to 0.
     */
    @Override
    public void loadAd(AdUnit config, int depth, AdsConfig context, InterstitialManager interstitialManager) {
        this.interstitialManager = interstitialManager;
        host = context;
        this.config = config;
        this.depth = depth;
        state = 0;
        AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds", "create");
        createInterstitialListener();
        biddingSettings = BiddingHelper.createAuctionConfig(host.getInterstitialConfigs());
        // Hands this provider to a PrefetchTask; onBidTokenReady then starts the auction once a
        // non-empty token arrives.
        new PrefetchTask(host.getContext(), this).execute(false, true);
    }

    /**
     * Builds the listener attached to each bid load. Its callbacks move state and forward events
     * to the InterstitialManager when one is set.
     */
    void createInterstitialListener() {
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (interstitialManager != null)
                    interstitialManager.notifyOpened();

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (interstitialManager != null&&config!=null){
                    // Revenue is the stored floor divided by 1000, with the encrypted CPM and
                    // currency kept from the auction; a floor of 2.5 is reported as 0.0025.
                    interstitialManager.reportRevenue(AdNetwork.FacebookBidder,config.floor/1000f,config.title,config.subtitle,config.extra);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","onInterstitialDismissed facebook" + depth);
                // Back to idle so the next load() can start a fresh auction.
                state = 0;
                if (interstitialManager != null) {
                    interstitialManager.notifyDismissed();
                    interstitialManager.notifyClosed();
                }
                onAdDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failed state; isIdle is true again, so load() can retry.
                state = 3;
                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","result LoadFbAd" + depth + " failed! error_code=" + adError.getErrorCode() + " " + adError.getErrorMessage());
                if (interstitialManager != null)
                    interstitialManager.onAdLoadFailed(AdNetwork.FacebookBidder, adError.getErrorCode(), depth);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "InterstitialFacebookBiddingAds","onInterstitialLoaded facebook" + depth);
                // onAdRequested runs before the manager is asked to show at this depth.
                onAdRequested();
                if (interstitialManager != null)
                    interstitialManager.showOnLoaded(depth);
            }

        };
    }
}
