/*
 * Implements an AdMob mediation banner by loading an inner AdMob AdView for the ad unit id passed
 * in the server parameter named "parameter". loadAd must be called after construction; it fails at
 * once when the id is empty, and otherwise sizes an anchored adaptive banner to the requested
 * width and starts a request with this object as the listener. The AdListener callbacks then
 * forward the results: a failure goes to the load callback, and a success obtains the
 * MediationBannerAdCallback that later open and close events are reported to.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;

public class CustomBannerAd extends AdListener implements MediationBannerAd {
    private AdView adView;
    private final MediationBannerAdConfiguration adConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
            loadCallback;
    /**
     * Set only in onAdLoaded; onAdClosed and onAdOpened dereference it, so they rely on a load
     * having succeeded first.
     */
    private MediationBannerAdCallback adCallback;

    public CustomBannerAd(
            @NonNull MediationBannerAdConfiguration adConfiguration,
            @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                    loadCallback) {
        this.adConfiguration = adConfiguration;
        this.loadCallback = loadCallback;
    }

    public void loadAd() {
        Log.i("DDCustomEvent", "banner Begin loading banner ad.");

        String parameter = adConfiguration.getServerParameters().getString("parameter");
        // A null or empty id fails with error code 101 before any view is created.
        if (TextUtils.isEmpty(parameter)) {
            loadCallback.onFailure(AdErrorFactory.createEmptyUnitIdError());
            return;
        }

        Context context = adConfiguration.getContext();
        Log.d("DDCustomEvent", "banner Received server parameter:" + parameter);

        adView = new AdView(context);
        adView.setAdUnitId(parameter);

        // Converts the requested width from pixels to dp using the system display density, e.g.
        // 1080 px at density 3.0 gives 360 dp, then asks AdMob for the anchored adaptive size at
        // that width in the current orientation.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int widthDp = Math.round(adConfiguration.getAdSize().getWidthInPixels(context) / metrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
        adView.setAdSize(adSize);

        // Set internal listener.
        adView.setAdListener(this);

        // Start loading the ad.
        AdRequest.Builder builder =
                new AdRequest.Builder();
        // The request is built with defaults and no added targeting.
        AdRequest request = builder.build();
        Log.i("DDCustomEvent", "banner Start fetching banner ad." + request.isTestDevice(context));
        adView.loadAd(request);
    }

    // AdListener region.
    @Override
    public void onAdClosed() {
        Log.d("DDCustomEvent", "banner The banner ad was closed.");
        adCallback.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.e("DDCustomEvent",
                "banner Failed to fetch the banner ad. code=" + error.getCode() + " msg:" + error.getMessage());
        // Load errors pass straight to the mediation load callback.
        loadCallback.onFailure(error);
    }

    @Override
    public void onAdLoaded() {
        Log.d("DDCustomEvent", "banner Received the banner ad.");
        // onSuccess hands this object to the mediation SDK and returns the callback used for later
        // events; the impression is reported as soon as the ad loads.
        adCallback = loadCallback.onSuccess(this);
        adCallback.reportAdImpression();
    }

    @Override
    public void onAdOpened() {
        Log.d("DDCustomEvent", "banner The banner ad was clicked.");
        // An open is treated as a click: opened, left-application and click are all reported.
        adCallback.onAdOpened();
        adCallback.onAdLeftApplication();
        adCallback.reportAdClicked();
    }
    // AdListener endregion.

    /** MediationBannerAd implementation. */
    @NonNull
    @Override
    public View getView() {
        // Returns the AdView created in loadAd.
        return adView;
    }
}
