package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation type InitializationCompleteCallback: the adapter reports that it has started.
 */
public interface InitializationCompleteCallback {
    /**
     * No failure method here, unlike the SDK's onInitializationFailed(String).
     */
    void onInitializationSucceeded();
}
