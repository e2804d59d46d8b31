/*
 * Google Mobile Ads mediation adapter that connects this library as a custom event. initialize
 * reports success at once, and both version queries return 0.0.0. A banner request builds a
 * CustomBannerAd from the configuration and callback, keeps it in bannerLoader and starts its
 * load. onDestroy later asks that loader for its view and destroys the view if it is an AdView.
 */
package com.doodlemobile.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

@Keep public class DDCustomEvent extends Adapter implements MediationAdapter {

  public static final double SAMPLE_SDK_IMAGE_SCALE = 1;

  public static final String DEGREE_OF_AWESOMENESS = "DegreeOfAwesomeness";

  protected static final String TAG = "DDCustomEvent";

  /**
   * Only the most recent banner loader is held, because each loadBannerAd replaces it, so
   * onDestroy reaches only that one.
   */
  private CustomBannerAd bannerLoader;

  /**
   * Reports the underlying SDK version as 0.0.0.
   */
  public VersionInfo getSDKVersionInfo() {
    VersionInfo versionInfo = new VersionInfo(0, 0, 0);

    return versionInfo;
  }

  @Override public void initialize(Context context,
      InitializationCompleteCallback completionHandler,
      List<MediationConfiguration> mediationConfiguration) {
    Log.i(TAG, " DDCustomEvent initialize");

    // Succeeds synchronously without any setup, so mediation treats the adapter as ready as soon
    // as initialize returns.
    completionHandler.onInitializationSucceeded();
  }

  @Override public VersionInfo getVersionInfo() {
    VersionInfo versionInfo = new VersionInfo(0, 0, 0);

    return versionInfo;
  }

  @Override public void loadInterstitialAd(
      @NonNull MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
      @NonNull MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
          mediationAdLoadCallback) {

  }

  @Override public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration configuration,
      @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {

  }

  @Override public void loadBannerAd(@NonNull MediationBannerAdConfiguration adConfiguration,
      @NonNull MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
    Log.i(TAG, " DDCustomEvent load bannerAd");
    // CustomBannerAd does the load using the configuration and callback; the reference is kept
    // here so onDestroy can reach its view.
    bannerLoader = new CustomBannerAd(adConfiguration, callback);
    bannerLoader.loadAd();
  }

  @Override public void loadNativeAd(
      @NonNull MediationNativeAdConfiguration mediationNativeAdConfiguration,
      @NonNull MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
          mediationAdLoadCallback) {

  }

  @Override public void onDestroy() {
    // Exceptions during teardown are printed and swallowed so that onDestroy itself does not
    // throw.
    try {
      Log.i(TAG, " DDCustomEvent onDestroy");
      View bannerview = bannerLoader.getView();
      if (bannerview != null) {
        // Only an AdView is destroyed; any other view type is left untouched.
        if (bannerview instanceof AdView) {
          AdView adView = (AdView) bannerview;
          adView.destroy();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onPause() {

  }

  @Override public void onResume() {

  }

}
