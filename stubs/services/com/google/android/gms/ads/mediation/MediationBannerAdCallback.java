package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation type MediationBannerAdCallback: the events a loaded banner reports back to the SDK.
 */
public interface MediationBannerAdCallback {
    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();

    void reportAdClicked();

    void reportAdImpression();
}
