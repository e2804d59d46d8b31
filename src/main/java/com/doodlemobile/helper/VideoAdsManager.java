/*
 * Builds one video ad object per configured AdUnit and drives their loading, pausing and resuming.
 * Creation happens only when AdsManager.useMainThread is set: after retryIntervalMs, a main-thread
 * post hands createVideoAds to AdsManager.executor, which creates each network's class by name and
 * stores it in ads. scheduleLoad, pauseAds, resumeAds and destroy work on whatever ads holds, and
 * do nothing while it is null. Notify and track calls are forwarded to the AdsConfig host, and for
 * losses and clicks also to the AdEventListener.
 */
package com.doodlemobile.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class VideoAdsManager {
    private AdsConfig host;
    private int adCount = 0;
    private AdEventListener listener;
    private AbstractVideoAd[] ads;

    private Handler handler = new Handler(Looper.getMainLooper());
    public long lastLoadTime = 0;
    private int counter = 0;

    public VideoAdsManager(AdsConfig config, AdEventListener l) {
        host = config;
        listener = l;
        adCount = 0;

        if (AdsManager.useMainThread) {
            // create the video ads on the executor after the configured delay
            handler.postDelayed(new Runnable() {
                // Runs createVideoAds and shows a toast for codes 1 to 5, since index 0 of
                // errorMessages is OK. Throwable is caught so a failing ad SDK cannot break the
                // executor task.
                private void reportError() {
                    try {
                        int errorCode = createVideoAds();
                        if (errorCode > 0 && errorCode < errorMessages.length) AdsManager.logToastError(errorMessages[errorCode]);
                    } catch(Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void run() {
                    // The delay runs on the main looper, but the work runs on the executor, which
                    // keeps reflective class loading and SDK setup off the UI thread.
                    AdsManager.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            reportError();
                        }
                    });
                }
            }, AdsManager.retryIntervalMs);
        }
    }

    /**
     * When true, a second Admob ad ends createVideoAds with code 4 right after that ad is set up.
     */
    public static boolean multiAdmobEnabled = true;

    /**
     * Indexed by the return codes of createVideoAds, 0 to 5.
     */
    private static String[] errorMessages = {
            "OK",
            "UnityAds Error, no placement.",
            "Admob Error, com.google.android.gms.ads.APPLICATION_ID not-found in AndroidManifest.",
            "Admob Error, google play services version is not correct, use 17.2.0.",
            "Admob Error, multi admob reward must use mediation-admobhigh-x.jar!",
            "Jar Error, Missing mediation-xxx.jar."
    };

    /**
     * Returns 0 on success or an index into errorMessages; codes 1 to 5 return early and leave
     * later configs uncreated. A null config array throws inside the try, so adCount stays 0 and
     * the method returns 0.
     */
    private int createVideoAds() {
        AdUnit configs[] = host.getVideoConfigs();
        try {
            adCount = configs.length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adCount <= 0) return 0;

        AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", " create video ads " + adCount);
        ads = new AbstractVideoAd[adCount];
        int admobAdsCount = 0;
        for (int i = 0; i < configs.length; ++i) {
            ads[i] = null;
            AdUnit cfg = configs[i];
            if (cfg == null) continue;
            try {
                AdNetwork type = cfg.network;
                String classname = null;

                if (type == AdNetwork.UnityAds) {
                    classname = "com.doodlemobile.helper.VideoUnityAdsSingle";
                    // A UnityAds config with no extra aborts with code 1, including for the slots
                    // after it.
                    if (cfg.extra == null || cfg.extra.equals("")) return 1;
                } else if (type == AdNetwork.Admob) {
                    classname = "com.doodlemobile.helper.VideoAdmobSingle";
                    ++admobAdsCount;
                    // Only the second and later Admob configs read manifest metadata: a missing
                    // app id gives 2 and a services version below 12451000 gives 3. A null bundle
                    // or a lookup exception skips both checks.
                    if (admobAdsCount > 1) {
                        try {
                            String APPLICATION_ID = "com.google.android.gms.ads.APPLICATION_ID";
                            ApplicationInfo info = host.getContext().getPackageManager().getApplicationInfo(host.getContext().getPackageName(), PackageManager.GET_META_DATA);
                            Bundle bundle = info.metaData;
                            if (bundle != null) {
                                String id = bundle.getString(APPLICATION_ID);
                                if (id == null || id.equals("")) return 2;

                                int version = bundle.getInt("com.google.android.gms.version");
                                AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", " admob version= " + version);
                                if (version < 12451000) return 3;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == AdNetwork.MAX) {
                    // These networks need a minimum AdsManager.sdkVersion (MAX 16, IronSource 11,
                    // Facebook and FacebookBidder 14), and below it classname stays null. Example:
                    // with sdkVersion 12, IronSource is created, but Facebook is logged as
                    // ClassNotFound and its slot stays null.
                    if (AdsManager.sdkVersion >= 16)
                        classname = "com.doodlemobile.helper.VideoMax";
                } else if (type == AdNetwork.Vungle) {
                    classname = "com.doodlemobile.helper.VideoVungleSingle";
                } else if (type == AdNetwork.IronSource) {
                    if (AdsManager.sdkVersion >= 11)
                        classname = "com.doodlemobile.helper.VideoIronSourceSingle";
                } else if (type == AdNetwork.Facebook) {
                    if (AdsManager.sdkVersion >= 14)
                        classname = "com.doodlemobile.helper.VideoFacebookSingle";
                } else if ((type == AdNetwork.FacebookBidder)) {
                    if (AdsManager.sdkVersion >= 14)
                        classname = "com.doodlemobile.helper.bidding.VideoFacebookBiddingAds";
                }

                try {
                    if (classname != null) {
                        Object ad = AdsManager.createInstance(classname);
                        ads[i] = (AbstractVideoAd) ad;
                        // Each ad receives a 1-based index (i + 1) and this manager for its
                        // callbacks.
                        ads[i].loadAd(configs[i], i + 1, this, host);
                    } else {
                        AdsManager.logError(AdsManager.logTag, " create videoads failed! " + configs[i].network, "ClassNotFound");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 5;
                }

                if (admobAdsCount > 1 && multiAdmobEnabled) {
                    return 4;
                }

            } catch (Error e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Depth is a cutoff. Example: with depth 1, unloaded ads of depth 0 and 1 start loading and
     * depth 2 is skipped.
     */
    private void loadAllAds(int depth) {
        // Creation on the executor may have set adCount before the array.
        if (ads == null) return;
        for (int i = 0; i < adCount; ++i) {
            if (ads[i] == null || ads[i].depth > depth) continue;
            if (!ads[i].isLoaded())
                ads[i].load();
        }
    }

    public void scheduleLoad(int depth) {
        // Nothing is posted when there is no host activity; the post runs loadAllAds on the main
        // thread.
        if (host == null || host.getActivity() == null) return;

        AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", "load allVideoAds depth<" + depth);
        handler.post(()->loadAllAds(depth));
    }

    /**
     * Releases each created ad while keeping the array itself.
     */
    public void destroy() {
        AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", " onDestroy");
        if (ads == null) return;
        for (int i = 0; i < adCount; ++i) {
            if (ads[i] == null) continue;
            ads[i].release();
        }
    }

    /**
     * Hides the host's banners; exceptions from the host are printed, not thrown.
     */
    public void notifyAdStarted() {
        try{
            if (host != null)
                host.hideBanners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyAdFinished() {
        try{
            if (host != null)
                host.onVideoClosed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to reportLoss on both the host and the listener, with an empty extra.
     */
    public void trackEvent(AdNetwork type, float ecpm, String placement, String adunit, String requestId) {
        try{
            if (host != null)
                host.reportLoss(type, ecpm, placement, adunit, requestId, "");

            if (listener != null) {
                listener.reportLoss(type, ecpm, placement, adunit, requestId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing is passed to each ad as onVideoRequested.
     */
    public void pauseAds() {
        AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", " onPause");
        if (ads == null) return;
        for (int i = 0; i < adCount; ++i) {
            if (ads[i] != null)
                ads[i].onVideoRequested();
        }
    }

    /**
     * Each ad gets onVideoDismissed, and any ad not loaded then reloads regardless of depth.
     */
    public void resumeAds() {
        AdsManager.logDebug(AdsManager.logTag, "VideoAdsManager ", " onResume");
        if (ads == null) return;
        for (int i = 0; i < adCount; ++i) {
            if (ads[i] != null) {
                ads[i].onVideoDismissed();
                if (!ads[i].isLoaded()) {
                    ads[i].load();
                }
            }
        }
    }

    /**
     * Forwards to reportClick on both the host and the listener, passing extra through.
     */
    public void trackEventWithExtra(AdNetwork type, float ecpm, String placement, String adunit, String requestId, String extra) {
        try {
            if (host != null)
                host.reportClick(type, ecpm, placement, adunit, requestId, extra);

            if (listener != null)
                listener.reportClick(type, ecpm, placement, adunit, requestId, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
