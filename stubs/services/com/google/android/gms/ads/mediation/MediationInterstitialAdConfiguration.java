package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation type MediationInterstitialAdConfiguration.
 */
public class MediationInterstitialAdConfiguration {
}
