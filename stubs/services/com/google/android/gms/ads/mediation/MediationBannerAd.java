package com.google.android.gms.ads.mediation;

import android.view.View;

/**
 * Stand-in for Google Mobile Ads' mediation type MediationBannerAd: a loaded banner gives its
 * view.
 */
public interface MediationBannerAd {
    View getView();
}
