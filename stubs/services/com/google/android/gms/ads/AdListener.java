package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the events of a banner, each empty by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
