/*
 * Supplies AdsManager with this app's ad units: one bidding banner and one bidding interstitial
 * under a single app id, no video units, and the activity as context. Every callback except
 * hideBanners does nothing.
 */
package com.smilerlee.calvenex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.doodlemobile.helper.AdConfig;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdType;
import com.doodlemobile.helper.AdUnit;
import com.doodlemobile.helper.AdsConfig;
import com.doodlemobile.helper.AdsManager;
import com.doodlemobile.helper.Level;

/**
 * The app's side of the ad helper: the units it uses (a bidding banner at the bottom and a bidding
 * interstitial; the game shows no rewarded video). The helper's notifications need nothing from
 * the app, so they are empty.
 */
public class CalvenexAds implements AdsConfig {
    /** The Audience Network app id; a placement id reads "appId_number". */
    private static final String APP_ID = "100000000000000";
    /**
     * Each placement id is the app id, an underscore and a suffix, in the format described above.
     */
    private static final String BANNER_ID = APP_ID + "_100000000000001";
    private static final String INTERSTITIAL_ID = APP_ID + "_100000000000002";

    private final Activity activity;

    public CalvenexAds(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AdConfig[] getBannerConfigs() {
        // Builds a new array on every call, holding one banner config with the same id given
        // twice. AdConfig fixes what the other arguments mean.
        return new AdConfig[] { new AdConfig(AdNetwork.FacebookBidder, BANNER_ID, BANNER_ID, 0, true, Level.MEDIUM) };
    }

    @Override
    public AdUnit[] getInterstitialConfigs() {
        // One interstitial unit on the same bidder network.
        return new AdUnit[] { new AdUnit(AdNetwork.FacebookBidder, INTERSTITIAL_ID) };
    }

    @Override
    public AdUnit[] getVideoConfigs() {
        // null, not an empty array, stands for no video units.
        return null;
    }

    @Override
    public String getAppId() {
        // The bare app id, without a placement suffix.
        return APP_ID;
    }

    @Override
    public Context getContext() {
        // The activity serves as both the context and the activity.
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Class getActivityClass(AdType type) {
        // null for every ad type: no activity class or extras are supplied.
        return null;
    }

    @Override
    public Bundle getExtras(AdType type) {
        return null;
    }

    /**
     * The requested position is dropped.
     */
    @Override
    public void setBannerPosition(int pos) {
    }

    @Override
    public void hideBanners() {
        // Routed back into AdsManager rather than handled here.
        AdsManager.setBannerVisibility(false);
    }

    @Override
    public void notifyInterstitialClicked(AdNetwork network) {
    }

    @Override
    public void notifyInterstitialShown(AdNetwork network, int errorCode) {
    }

    @Override
    public void notifyInterstitialFailed(AdNetwork network) {
    }

    @Override
    public void notifyBannerClicked(AdNetwork network) {
    }

    @Override
    public void notifyBannerLoaded(AdNetwork network) {
    }

    @Override
    public void notifyVideoClicked(AdNetwork network) {
    }

    @Override
    public void notifyVideoLoaded(AdNetwork network) {
    }

    @Override
    public void notifyVideoFailed(AdNetwork network, int errorCode) {
    }

    /**
     * Revenue, loss, impression and click reports are received and dropped.
     */
    @Override
    public void reportRevenue(AdNetwork network, float rate, String lineItemName, String displayType, String priceAccuracy, String currencyCode) {
    }

    @Override
    public void reportLoss(AdNetwork network, float loss, String lossReason, String winnerNetwork, String winnerPriceAccuracy, String currencyCode) {
    }

    @Override
    public void reportImpression(AdNetwork network, float impressionRate, String format, String unitId, String precision, String currencyCode) {
    }

    @Override
    public void reportClick(AdNetwork network, float clickRate, String format, String unitId, String precision, String currencyCode) {
    }

    @Override
    public void onVideoClosed() {
    }

    @Override
    public void onInterstitialLoaded() {
    }

    @Override
    public void onInterstitialDismissed() {
    }

    @Override
    public void onInterstitialClosed() {
    }

    @Override
    public void onInterstitialShowFinished() {
    }

    @Override
    public void onPriceRange(float maxEcpm, float minEcpm) {
    }
}
