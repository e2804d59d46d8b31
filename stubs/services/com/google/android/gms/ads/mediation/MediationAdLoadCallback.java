package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation type MediationAdLoadCallback: the adapter hands the SDK its loaded ad, or the error.
 */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(com.google.android.gms.ads.AdError adError);
}
