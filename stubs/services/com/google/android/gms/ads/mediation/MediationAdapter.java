package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' mediation type MediationAdapter: the activity events an adapter hears.
 */
public interface MediationAdapter {
    void onDestroy();

    void onPause();

    void onResume();
}
