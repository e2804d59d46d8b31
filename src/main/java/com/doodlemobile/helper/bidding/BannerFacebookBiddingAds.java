/*
 * Shows a 50-dp-tall Facebook banner whose ad is chosen by a bidding-kit auction. setup builds a
 * hidden AdView inside an inflated overlay layout and passes this object to a PrefetchTask. When a
 * non-empty bid token reaches onBidTokenReady, show() runs an auction, and a Facebook bid that
 * clears the configured threshold goes to loadAdWithBid, which loads the banner on the main
 * thread. The inherited retries field is the state these paths share: 1 while an auction or load
 * is pending, 2 when loaded, 3 after a failure, and 4 once handleResult has made the banner
 * visible. handleResult decides visibility, while isLoaded and isFailed read that state.
 */
package com.doodlemobile.helper.bidding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.smilerlee.klondikejapan.R;

import com.doodlemobile.helper.AdAdapter;
import com.doodlemobile.helper.AdConfig;
import com.doodlemobile.helper.AdsConfig;
import com.doodlemobile.helper.AdsManager;
import com.doodlemobile.helper.BannerManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class BannerFacebookBiddingAds extends AdAdapter implements BiddingAdProvider {
    /**
     * Created once in setup and set to null by load(); each shown path that uses it checks for
     * null first.
     */
    protected AdView adView;
    /**
     * Stored by onBidTokenReady; show() starts an auction only while it is non-null and non-empty.
     */
    protected String bidToken;
    protected AuctionConfig biddingSettings;
    protected Auction auction;
    /**
     * Facebook waterfall entry from the latest auction; it is set for the first Facebook entry
     * with a bid, even when that bid then loses on price.
     */
    protected WaterfallEntry winningEntry;
    protected AdConfig adConfig;

    /**
     * Tracks the visibility set by setup and handleResult, and is what isFailed reports.
     */
    private boolean adVisible;
    protected AdListener adListener;
    /**
     * Lets a bid load run on the UI thread, whatever thread the auction callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    protected AdsConfig adContext;


    /**
     * Builds the listener that is attached to every bid load, so it must exist before
     * loadAdWithBid runs; setup creates it. Load results move retries to 2 or 3 and are forwarded
     * to the BannerManager with this banner's index.
     */
    void createAdListener() {
        adListener = new AdListener() {
            @Override
            public void onError(Ad ad, final AdError adError) {
                // 3 is the failed state: isLoaded stays false, and the next show() may start a
                // fresh auction.
                retries = 3;
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","load bidding fbbanner "+index +"  " + failCount + " failed! error_code=" + adError.getErrorCode() + " " + adError.getErrorMessage());
                if (context != null) {
                    context.onLoadFailed(index);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","fbbanner" +index +"  " + failCount + " onAdLoaded");
                // 2 is the loaded state that isLoaded and handleResult look for.
                retries = 2;
                if (context != null) {
                    context.onLoadSuccess(index);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","fbbanner" +index +"  " + failCount + " onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","fbbanner" +index +"  " + failCount + " onLoggingImpression");
            }
        };
    }


    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Loads the banner with a winning bid's payload. It does nothing if a banner is already loaded
     * or there is no AdsConfig; otherwise the work is deferred to the main thread.
     */
    public void loadAdWithBid(Bid bid) {
        if (isLoaded())
            return;

        if(adContext!=null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // load() may have destroyed the view since the bid arrived.
                    if (adView == null) return;
                    AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "initializeFBAdsWithBid");
                    // Keeps the pending state so show() starts no second auction while this load
                    // is under way.
                    retries = 1;

                    // The bid payload ties this load to the auction result, and the listener
                    // reports the outcome back through retries.
                    AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).withBid(bid.getPayload()).build();
                    adView.loadAd(loadAdConfig);
                    AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "fbbanner" + index + "  " + failCount + "load request");
                }
            });

        }
    }


    /**
     * Stores the bid token for the placement. A null or empty token leaves the banner idle, and a
     * usable one makes show() run an auction.
     */
    @Override
    public void onBidTokenReady(String placementId, String bidToken) {
        this.bidToken = bidToken;
        AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "onBidTokenReady: " + bidToken);
        if(this.bidToken!=null&&!this.bidToken.equals("")) {
            show();
        }
    }


    /**
     * Must run before the other methods. It sets the manager, index and config that every callback
     * reports through, and it builds the view that isLoaded and handleResult need.
     */
    @Override
    public void setup(AdConfig config, int index, AdsConfig adContext, BannerManager context) {
        this.context = context;
        this.adContext = adContext;
        this.index = index;
        this.adConfig = config;

        AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "create");

        adView = new AdView(adContext.getContext(), config.adUnitId, AdSize.BANNER_HEIGHT_50);
        adView.setBackgroundColor(Color.TRANSPARENT);
        Activity activity = adContext.getActivity();

        // The inflated root is laid over the activity's content at full size, and the banner sits
        // in one of its containers.
        View mainView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.banner_root, null);

        // autoLoad true places the banner in primaryContainer; false places it in
        // secondaryContainer.
        final RelativeLayout layout = mainView.findViewById(config.autoLoad ? R.id.primaryContainer : R.id.secondaryContainer);
        layout.addView(adView);

        activity.addContentView(mainView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays hidden until handleResult(true) finds a loaded banner.
        adView.setVisibility(View.GONE);
        adVisible = false;

        createAdListener();
        // Auction settings come from the banner configs and are reused by every auction that
        // show() starts.
        biddingSettings = BiddingHelper.createAuctionConfig(adContext.getBannerConfigs());
        // Hands this provider to a PrefetchTask; show() starts no auction until a non-empty token
        // has been stored.
        new PrefetchTask(adContext.getContext(), this).execute(false, true);
    }

    @Override
    public void show() {
        // An auction runs unless one is already pending (retries 1) or a banner is loaded (2). Any
        // other state, such as 3 after a failure or 4 after display, allows a new one.
        if(retries !=1&&!isLoaded())
        {
            if(bidToken!=null&&!bidToken.equals("")) {
                retries = 1;
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "fbbanner"+index +"  " + failCount + "auction request");
                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "FBBidding: runAuction: " + retries);
                // The auction has a single bidder, Facebook, built from this banner's config and
                // token.
                auction = new Auction.Builder().addBidder(BiddingHelper.createBidder(adConfig, bidToken, FacebookAdBidFormat.BANNER_HEIGHT_50)).build();
                AuctionListener auctionListener = new AuctionListener() {
                    @Override
                    public void onAuctionCompleted(Waterfall waterfall) {
                        try {
                            AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds", "auctionDidCompleteWithWaterfall banner " + failCount);
                            // No waterfall means no bid, so the state becomes failed instead of
                            // staying pending.
                            if (waterfall == null) {
                                retries = 3;
                                return;
                            }
                            boolean isFecebookWin = false;
                            for (WaterfallEntry entry : waterfall.entries()) {
                                String entryName = entry.getEntryName();
                                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","banner bidding result item:" + entryName + " banner " + failCount);
                                Bid entryBid = entry.getBid();
                                if (entryBid == null) {
                                    continue;
                                }
                                // Only the entry named FACEBOOK_BIDDER is considered, and other
                                // bidders' entries are skipped.
                                if (!"FACEBOOK_BIDDER".equals(entryName)) {
                                    continue;
                                }
                                winningEntry = entry;
                                // The price is getPrice() divided by 100 and must exceed the
                                // negated weight. Example: getPrice 250 gives 2.5; with weight -2
                                // the threshold is 2, so the bid wins and is loaded; with weight
                                // -3 the threshold is 3, so it loses.
                                float price = (float) entryBid.getPrice() / 100,reward=price;
                                AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds"," bidding result facebook price:" + entryBid.getPrice() + " banner " + failCount);
                                if(reward >adConfig.weight*-1){
                                    isFecebookWin = true;
                                    loadAdWithBid(entryBid);
                                    break;
                                }
                            }

                            // With no winning Facebook bid the state goes to failed, so a later
                            // show() can try again.
                            if (!isFecebookWin) {
                                retries = 3;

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
     * Destroys the banner view. Afterwards isLoaded, isFailed and handleResult return false, and a
     * bid load still queued on the main thread does nothing.
     */
    @Override
    public void load() {
        destroyAdView();
    }

    /**
     * A false result hides the banner and returns true. A true result shows the banner only when
     * it is loaded (retries 2) and then moves to 4, so a second call hides it and returns false,
     * and show() may then auction again. In any other state the banner is hidden and false is
     * returned.
     */
    @Override
    public boolean handleResult(boolean result) {
        if(adView==null){
            return false;
        }
        if (!result) {
            adView.setVisibility(View.GONE);
            adVisible = false;
            return true;
        }

        if (retries==2) {
            AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","fbbanner" +index +"  " + failCount + " show");
            adView.setVisibility(View.VISIBLE);
            adView.setFocusable(true);
            adView.invalidate();
            adVisible = true;
            retries = 4;
            return true;
        } else {
            AdsManager.logDebug(AdsManager.logTag, "BannerFacebookBiddingAds","fbbanner" +index +"  " + failCount + " hide");
            adView.setVisibility(View.GONE);
            adVisible = false;
            return false;
        }
    }
    /**
     * True only in state 2 with the view present; state 4, after display, counts as not loaded.
     */
    @Override
    public boolean isLoaded() {
        return (adView != null && retries==2);
    }

    /**
     * True only while the view exists and handleResult last made it visible.
     */
    @Override
    public boolean isFailed() {
        return (adView != null && adVisible);
    }

}
