/*
 * Records ad impressions, clicks, losses and revenue for a BI endpoint, and keeps several local
 * revenue counters. init builds the singleton, reads the package name, country and
 * SharedPreferences, and queues the advertising-id lookup on a single-thread executor, so tasks
 * queued later on that executor run after the lookup. The AdEventListener callbacks all go through
 * recordAdEvent. It queues an upload task, then updates counters and caches in SharedPreferences
 * on the calling thread and fires DoodleBI events when thresholds are reached. Each upload resends
 * a stored batch of unsent records: the batch is kept on failure and cleared on HTTP 200.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.ad.AdRecordRequest;
import com.doodlemobile.helper.AdEventListener;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.AdsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import device.CountryResolver;
import device.DeviceInfo;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Record ads.
 * When app is launched, init() should be called.
 * AdRecorder will record async, it will call api after adId acquired.
 */
public class AdRecorder implements AdEventListener {

    /**
     * One worker thread runs the advertising-id lookup and every queued upload task in submission
     * order. This means the id is set before later tasks run.
     */
    private final Executor executor;
    /**
     * Null until init runs. getInstance returns this field as it is.
     */
    private static AdRecorder instance;
    private OkHttpClient httpClient;
    private String endpointUrl;
    /**
     * Volatile because the executor thread writes it while other threads, such as
     * EventLogger.logEvent, read it. It stays null until the lookup finishes, and stays null for
     * good if the lookup fails.
     */
    public volatile String advertisingId;  // reference to advertising id
    private volatile String androidId;
    private String packageName;
    private String channel;
    private String country;
    private String abVersion1;
    private String abVersion2;
    private String abVersion3;
    private String afId;
    /**
     * Set through setAdPosition and stamped on every event that arrives through the
     * AdEventListener callbacks.
     */
    private int adPosition;
    /**
     * The "bi_sp" store for all counters, revenue caches, LTV markers and the pending upload
     * batch. It is null until init, so the counting methods need init to have run.
     */
    private SharedPreferences prefs;
    /**
     * Gates only the upload in recordAdEvent and recordRevenue. The local accumulators in
     * recordAdEvent run whatever its value.
     */
    private boolean enabled;

    @Deprecated
    private int[] af7DaysThresholds; // deprecated
    @Deprecated
    private boolean af7IncrementOnTrue; // deprecated
    @Deprecated
    private boolean af7IncrementOnFalse; // deprecated
    /**
     * Scanned by both recordAdditionalEvents and recordCustomEvent, and appended to by
     * addAdditionalBehavior with no duplicate check.
     */
    private List<DoodleBI.LogAdditionalAdEventBehavior> additionalBehaviors;

    /**
     * A recorder built only with this constructor has no endpoint, HTTP client or prefs. init
     * fills those in for the singleton.
     */
    public AdRecorder() {
        executor = Executors.newSingleThreadExecutor();
        this.advertisingId = null;
        this.androidId = null;
        this.channel = "";
        this.af7DaysThresholds = null;
        this.af7IncrementOnFalse = false;
        this.af7IncrementOnTrue = false;
        this.packageName = null;
        this.country = null;
        this.adPosition = 0;
        this.afId = null;
        this.prefs = null;
        this.enabled = true;
        this.additionalBehaviors = new ArrayList<>();
    }

    /**
     * construct singleton instance.
     * @param ctx context used to acquire adId, android id and preferences
     * @param afId AppsFlyer id
     * @param endpointUrl Endpoint url for http api
     * @param channel channel
     */
    protected static void init(@NonNull final Context ctx, @NonNull final String afId, @NonNull final String endpointUrl,
                               @NonNull String channel) {
        // Only the first call has any effect. Later calls with other arguments are ignored, and
        // the values from the first call remain.
        if (instance == null) {
            instance = new AdRecorder();
            instance.endpointUrl = endpointUrl;
            instance.httpClient = new OkHttpClient();
            instance.packageName = ctx.getPackageName();

            instance.afId = afId;
            // The country is resolved once, on the calling thread, and reused for every record.
            instance.country = CountryResolver.resolveCountry(ctx);
            instance.prefs = ctx.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
            instance.channel = channel;
            // Runs on the executor rather than the caller, because
            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not be called on the main
            // thread.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If the lookup threw, adInfo is still null here. getId then raises a
                    // NullPointerException, which is caught, so advertisingId stays null and the
                    // androidId step still runs.
                    try {
                        instance.advertisingId = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    instance.androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            };
            // Queued before any upload can be queued, so on the single worker every later task
            // sees the ids this step set.
            instance.executor.execute(r);
        }
    }

    /**
     * If we have to record ad async. We use Executor to execute right now.
     */
    private void recordAdAsync(boolean isRevenue, boolean isAdLoaded, int adPosition, AdNetwork network,
                               float price, String adUnitId, String currencyCode, boolean isRevenueEvent, String networkAdUnitId, String networkPlacement,
                               String mediationProviderStr, String placementName) {
        // Tracking consent is checked when the event is submitted. An event raised while tracking
        // is not allowed is dropped, not held back.
        if (UserExistenceChecker.getInstance().isTrackingAllowed()) {
            executor.execute(new BiUploadTask(this, isRevenue, isAdLoaded, adPosition, network, price, adUnitId, currencyCode, isRevenueEvent, networkAdUnitId, networkPlacement, mediationProviderStr, placementName));
        }
    }

    /**
     * Uploads a revenue-only record with no network and empty unit ids. sendAdRecord then sets the
     * platform and event type to -1. Unlike recordAdEvent, it touches none of the local counters.
     */
    public void recordRevenue(float price, int adPosition, String mediationProviderStr, String placementName) {
        if (enabled) {
            recordAdAsync(true, false, adPosition, null, price, "", "", true, "", "", mediationProviderStr, placementName);
        }
    }

    /**
     * The upload is queued first. The accumulators below then run on the calling thread even when
     * enabled is false or tracking is off. accumulateDdLtv must come before logLtv7Days so that
     * the LTV check includes this event's price.
     */
    public void recordAdEvent(boolean isAdLoaded, int adPosition, AdNetwork network,
                              float price, String adUnitId, String currencyCode, boolean isRevenueEvent, String networkAdUnitId, String networkPlacement) {
        if (enabled) {
            recordAdAsync(false, isAdLoaded, adPosition, network, price, adUnitId, currencyCode, isRevenueEvent, networkAdUnitId, networkPlacement, "", "");
        }
        accumulateTaichiTroas(price);
        logFirebaseAdRevenue(price);
        accumulateFbvoTroas(price);
        logAfAdViewRevenue(price);
        recordAf7Days(isAdLoaded);
        recordAdditionalEvents(isAdLoaded);
        accumulateDdLtv(price);
        logLtv7Days();
    }

    /**
     * Adds each price to a lifetime sum with no time window. For example, a stored 0.12 plus a
     * price of 0.05 is saved as 0.17.
     */
    private void accumulateDdLtv(float price) {
        float currentLtv = price + prefs.getFloat("dd_ltv", 0);
        prefs.edit().putFloat("dd_ltv", currentLtv).apply();
    }

    /**
     * Counts ad events against each behavior and logs once the count reaches a threshold. A video
     * behavior counts only calls with isAdLoaded false, and an interstitial behavior counts only
     * calls with isAdLoaded true. Custom-event behaviors are left to recordCustomEvent.
     */
    public void recordAdditionalEvents(boolean isAdLoaded) {
        if (additionalBehaviors.isEmpty()) {
            AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "additionalAdEventBehaviors is empty");
            return;
        }
        for (DoodleBI.LogAdditionalAdEventBehavior behavior : additionalBehaviors) {
            if (behavior.adType != IMPRESSION_VIDEO && behavior.adType != IMPRESSION_INTERSTITIAL && behavior.adType != CUSTOM_EVENT) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "Not valid ad log type " + behavior.toString());
                continue;
            }

            if (behavior.adType == CUSTOM_EVENT) {
                // logged in recordCustomEvent
                continue;
            }

            if (isAdLoaded && behavior.adType == IMPRESSION_VIDEO) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "Video should not log " + behavior.toString());
                continue;
            }

            if (!isAdLoaded && behavior.adType == IMPRESSION_INTERSTITIAL) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "Interstitial should not log " + behavior.toString());
                continue;
            }

            // A behavior stops counting hourInterval hours after first open. For example, an
            // hourInterval of 24 allows 86,400,000 ms.
            long hourMs = 3600 * 1000L;
            long passedTime = System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime();
            if (passedTime > behavior.hourInterval * hourMs) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "ad log exceed time limit " + behavior.toString());
                continue;
            }

            // The counter key is behavior.toString(), so any behaviors whose strings match share
            // one counter. The same object added twice is processed twice for each event.
            int currCount = prefs.getInt(behavior.toString(), 0) + 1;
            prefs.edit().putInt(behavior.toString(), currCount).apply();

            // Thresholds match only on equality, so each one fires once while the stored count
            // keeps climbing. For thresholds {3,5}: the 3rd counted event logs 3, the 5th logs 5,
            // and the 6th logs nothing.
            for (int t : behavior.threshold) {
                if (currCount == t) {
                    DoodleBI.getInstance().LogAdditionalAfAd(t, behavior.adType, behavior.hourInterval);
                    DoodleBI.getInstance()._LogAdditionalAfAd2(t, behavior.adType, behavior.hourInterval);
                }
            }
        }
    }

    /**
     * Counts custom events and logs them when a threshold is reached.
     * @param prefix 自定义事件prefix
     */
    public void recordCustomEvent(String prefix) {
        // Counts calls for one custom-event prefix. A behavior counts the call only if its adType
        // is CUSTOM_EVENT, it is a CustomEventLoggingBehavior, it is still inside its hour window,
        // and its prefix equals the argument.
        if (additionalBehaviors.isEmpty()) {
            AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "additionalAdEventBehaviors is empty");
            return;
        }
        for (DoodleBI.LogAdditionalAdEventBehavior behavior : additionalBehaviors) {
            if (behavior.adType != CUSTOM_EVENT) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "not valid custom event log behavior, try next " + behavior.toString());
                continue;
            }

            // check time exceeded
            long hourMs = 3600 * 1000L;
            long passedTime = System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime();
            if (passedTime > behavior.hourInterval * hourMs) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "custom event log exceed time limit " + behavior.toString());
                continue;
            }

            if (!(behavior instanceof DoodleBI.CustomEventLoggingBehavior)) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "not valid custom event log behavior, try next " + behavior.toString());
                continue;
            }

            DoodleBI.CustomEventLoggingBehavior customEventBehavior = (DoodleBI.CustomEventLoggingBehavior) behavior;
            if (!customEventBehavior.prefix.equals(prefix))
                continue;

            // test pass, log and increment
            int currCount = prefs.getInt(behavior.toString(), 0) + 1;
            prefs.edit().putInt(behavior.toString(), currCount).apply();

            // Matching works the same way as in recordAdditionalEvents: a log is sent only when
            // the count equals a threshold exactly.
            for (int t : behavior.threshold) {
                if (currCount == t) {
                    DoodleBI.getInstance()._LogAdditionalCustomEvent(t, customEventBehavior.prefix, behavior.hourInterval);
                }
            }
        }
    }

    /**
     * A null ts array makes recordAf7Days return at once. The two flags choose which value of
     * isAdLoaded advances the counter.
     */
    @Deprecated
    public void setAf7DaysThresholds(int[] ts, boolean ifTrue, boolean ifFalse) {
        this.af7DaysThresholds = ts;
        this.af7IncrementOnTrue = ifTrue;
        this.af7IncrementOnFalse = ifFalse;
    }

    @Override
    public void reportLoss(AdNetwork adNetwork, float v, String s, String s1, String s2, String s3) {
        // Loss reports are sent with isAdLoaded set to true and flagged as revenue events. s3 is
        // not used here.
        recordAdEvent(true, adPosition, adNetwork, v, s, s1, true, s2, "");
    }

    @Override
    public void reportRevenue(AdNetwork adNetwork, float v, String s, String s1, String s2, String s3) {
        // Revenue reports are sent with isAdLoaded set to false and flagged as revenue events. s3
        // is not used here.
        recordAdEvent(false, adPosition, adNetwork, v, s, s1, true, s2, "");
    }

    @Override
    public void reportImpression(AdNetwork adNetwork, float v, String s, String s1, String s2, String s3) {
        // Facebook and FacebookBidder impressions are skipped entirely, so they get neither an
        // upload nor any counter updates.
        if (adNetwork == AdNetwork.Facebook || adNetwork == AdNetwork.FacebookBidder) {
            return;
        }
        // Only MAX reports pass s3 on as the network placement. Every other network sends an empty
        // placement.
        recordAdEvent(false, adPosition, adNetwork, v, s, s1, false, s2, (adNetwork == AdNetwork.MAX) ? s3 : "");
    }

    @Override
    public void reportClick(AdNetwork adNetwork, float v, String s, String s1, String s2, String s3) {
        if (adNetwork == AdNetwork.Facebook || adNetwork == AdNetwork.FacebookBidder) {
            return;
        }
        // Same filtering as reportImpression, but sent with isAdLoaded set to true, which
        // sendAdRecord maps to IMPRESSION_EVENT.
        recordAdEvent(true, adPosition, adNetwork, v, s, s1, false, s2, (adNetwork == AdNetwork.MAX) ? s3 : "");
    }

    @Override
    public void notifyAdFailed(AdNetwork adNetwork) {
    }

    @Deprecated
    public void recordAf7Days(boolean isAdLoaded) {
        if (af7DaysThresholds == null) {
            AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "af7DaysAdThreshold is null");
            return;
        }

        // The window is 7 days after first open: 604,800,000 ms.
        long weekMs = 7 * 24 * 3600 * 1000L;
        long passedTime = System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime();
        if (passedTime > weekMs) {
            return;
        }

        int currCnt = prefs.getInt("AF_7_DAYS_AD_CACHE", 0);
        // At most one increment per call, because isAdLoaded matches only one of the two flags.
        // With flags (true, false), only calls where isAdLoaded is true count.
        int newCnt = (isAdLoaded && af7IncrementOnTrue) ? currCnt + 1 : currCnt;
        newCnt = (!isAdLoaded && af7IncrementOnFalse) ? newCnt + 1 : newCnt;
        if (newCnt == currCnt) {
            AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "no increment " + isAdLoaded + " " + af7IncrementOnTrue + " " + af7IncrementOnFalse);
            return;
        }


        // Thresholds are checked before the new count is saved, and only on exact equality. With
        // thresholds {1,5}, the first counted call logs 1.
        for(int t : af7DaysThresholds) {
            if (t == newCnt) {
                DoodleBI.getInstance().LogAf7DaysAd(t);
            }
        }

        prefs.edit().putInt("AF_7_DAYS_AD_CACHE", newCnt).apply();
        AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "finish " + newCnt + " " + isAdLoaded + " " + af7IncrementOnTrue + " " + af7IncrementOnFalse);

    }

    /**
     * Performs the blocking upload on the calling thread and checks neither enabled nor tracking
     * consent. OkHttp's execute blocks on network I/O, so this must not run on the main thread.
     */
    public static void recordAdStatic(AdRecorder recorder, boolean isRevenue, boolean isAdLoaded, int adPosition, AdNetwork network,
                                      float price, String adUnitId, String currencyCode, boolean isRevenueEvent, String networkAdUnitId, String networkPlacement,
                                      String mediationProviderStr, String placementName) {
        recorder.doRecordAd(isRevenue, isAdLoaded, adPosition, network, price, adUnitId, currencyCode, isRevenueEvent, networkAdUnitId, networkPlacement, mediationProviderStr, placementName);
    }

    private void logFirebaseAdRevenue(float price) {
        Log.d("BI_FIREBASE", "ad price is " + price);
        // Only positive prices are logged. Zero or negative prices only write a debug line.
        if (price > 0) {
            Log.d("BI_FIREBASE", "firebase log");
            DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(price);
        } else {
            Log.d("BI_FIREBASE", "no no no log");
        }
    }

    /**
     * Sums positive prices until the total reaches 0.2, then logs the total and resets the cache.
     * For example, 0.08 + 0.07 = 0.15 is stored; a later 0.06 makes 0.21, which is logged, and the
     * cache returns to 0.
     */
    private void accumulateFbvoTroas(float price) {
        if (price > 0) {
            price += this.prefs.getFloat("FBVO_TROAS_CACHE", 0);
            if (price >= 0.2f) {
                DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(price);
                this.prefs.edit().putFloat("FBVO_TROAS_CACHE", 0).apply();
            } else {
                this.prefs.edit().putFloat("FBVO_TROAS_CACHE", price).apply();
            }
        }
    }

    /**
     * Same scheme as the FBVO cache, with a 0.01 threshold. For example, a stored 0.004 plus 0.007
     * gives 0.011, which is logged and reset.
     */
    private void accumulateTaichiTroas(float price) {
        if (price > 0) {
            price += this.prefs.getFloat("TAIJI_TROAS_CACHE", 0);
            if (price >= 0.01) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(price);
                this.prefs.edit().putFloat("TAIJI_TROAS_CACHE", 0).apply();
            } else {
                this.prefs.edit().putFloat("TAIJI_TROAS_CACHE", price).apply();
            }
        }
    }

    private void logAfAdViewRevenue(float price) {
        // Called for every event, including those with zero price.
        DoodleBI.getInstance().LogAfAdViewRevenueEvent(price);
    }

    public static AdRecorder getInstance() {
        return instance;
    }

    private final static int UNKNOWN_TYPE = -100;

    /**
     * Event-type codes used in uploaded records. They are separate from the behavior adType codes
     * further down, even where the numbers coincide.
     */
    private final static int CLICK_EVENT = 0;
    private final static int IMPRESSION_EVENT = 1;

    private final static int ADMOB_AD = 0;
    private final static int UNITY_AD = 1;
    private final static int FACEBOOK_AD = 2;
    private final static int LEVEL_PLAY_AD = 3;
    private final static int VUNGLE_AD = 4;
    private final static int APPLOVIN_EXCLUSIVE_AD = 5;

    /**
     * adType codes compared against LogAdditionalAdEventBehavior.adType.
     */
    private final static int IMPRESSION_INTERSTITIAL = 1;
    private final static int IMPRESSION_VIDEO = 0;
    private final static int CUSTOM_EVENT = 3;

    /**
     * Passed as the first AdRecordSingle argument on every record.
     */
    private final static int ALL = 8;



    private void doRecordAd(boolean isRevenue, boolean isAdLoaded, int adPosition, AdNetwork network,
                            float price, String adUnitId, String currencyCode, boolean isRevenueEvent, String networkAdUnitId, String networkPlacement,
                            String mediationProviderStr, String placementName) {

        sendAdRecord(isRevenue, isAdLoaded, adPosition, network, price, adUnitId, currencyCode, isRevenueEvent, networkAdUnitId, networkPlacement, mediationProviderStr, placementName);
    }

    private void logLtv7Days() {
        reportLtvIfNeeded(7);
    }

    /**
     * The lifetime sum kept by accumulateDdLtv. It reads 0 before any event has been recorded.
     */
    public float getDdLtv() {
        return prefs.getFloat("dd_ltv", 0);
    }

    /**
     * Reports each 10-cent LTV step from 10 to 250 that has been reached, once per step, within
     * the given number of days after first open. The float is truncated to cents: an LTV of 0.347
     * becomes 34, so steps 10, 20 and 30 are reported if they haven't been already, and 40 stops
     * the loop. No steps exist above 250 cents.
     */
    private void reportLtvIfNeeded(int days) {

        long dayMs = days * 24 * 3600 * 1000L;
        long passedTime = System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime();
        if (passedTime > dayMs) {
            return;
        }

        // ltv in cents, reported in steps of 10
        int c = (int) (getDdLtv() * 100);
        for(int t = 10; t <= 250; t += 10) {
            if (c < t) break;
            if (!tryMarkLtvReported(days, t)) {
                DoodleBI.getInstance()._LogLtv(t, days);
            }
        }
    }

    /**
     * Returns true if the step was already marked. Otherwise it marks the step and returns false,
     * so the caller logs it exactly once. Locale.US keeps the key digits ASCII on every device,
     * for example "dd_7d_ltv_30".
     */
    private boolean tryMarkLtvReported(int days, int t) {
        String key = String.format(Locale.US, "dd_%dd_ltv_%d", days, t);
        if (!prefs.getBoolean(key, false)) {
            prefs.edit().putBoolean(key, true).apply();
            return false;
        }
        return true;
    }

    /**
     * Maps the network to a platform code, and isAdLoaded to IMPRESSION_EVENT (true) or
     * CLICK_EVENT (false). Unlisted or null networks become UNKNOWN_TYPE. It then appends the new
     * record to the stored batch and posts the whole batch as JSON.
     */
    private void sendAdRecord(boolean isRevenue, boolean isAdLoaded, int adPosition, AdNetwork network,
                              float price, String adUnitId, String currencyCode, boolean isRevenueEvent, String networkAdUnitId, String networkPlacement,
                              String mediationProviderStr, String placementName) {
        AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "记录广告 1");
        int eventType = -1;
        int adPlatform = -1;
        // ad event
        if (!isRevenue) {
            if (network != null) {
                switch (network) {
                    case Admob:
                        adPlatform = ADMOB_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case MAX:
                        adPlatform = APPLOVIN_EXCLUSIVE_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case Facebook:
                        adPlatform = FACEBOOK_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case IronSource:
                        adPlatform = LEVEL_PLAY_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case UnityAds:
                        adPlatform = UNITY_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case Vungle:
                        adPlatform = VUNGLE_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    case FacebookBidder:
                        adPlatform = FACEBOOK_AD;
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        break;
                    default:
                        eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                        adPlatform = UNKNOWN_TYPE;
                        break;
                }
            }
            // no network, ad platform set to unknown
            else {
                eventType = isAdLoaded ? IMPRESSION_EVENT : CLICK_EVENT;
                adPlatform = UNKNOWN_TYPE;
            }
        }
        // revenue event
        else {
            adPlatform = -1;
            eventType = -1;
        }
        // Flags whether the device lists arm64-v8a among its supported ABIs.
        boolean tag = Arrays.asList(Build.SUPPORTED_ABIS).contains("arm64-v8a");
        int sdkVersion = Build.VERSION.SDK_INT;
        AdRecordRequest.AdRecordSingle single = new AdRecordRequest.AdRecordSingle(ALL, adPlatform, eventType, adPosition, country, price, adUnitId, currencyCode,
                isRevenueEvent, DoodleBI.getInstance().getCurrSessionID(), channel, networkAdUnitId, networkPlacement, mediationProviderStr, placementName, tag, sdkVersion);
        single.setAbVersion_1(abVersion1);
        single.setAbVersion_2(abVersion2);
        single.setAbVersion_3(abVersion3);
        // The request-level ids are overwritten with the current values, so a batch saved before
        // the advertising id arrived is sent with the id once it is known.
        AdRecordRequest record = loadPendingRecord();
        record.setAndroidID(androidId);
        record.setUserID(advertisingId);
        record.setAfID(afId);
        record.setAppID(packageName);

        // Only records carried over from earlier failed posts have their attempt count raised. The
        // new record is added after this loop.
        for (AdRecordRequest.AdRecordSingle r : record.getRecords()) {
            r.setAttempt(r.getAttempt() + 1);
        }
        record.getRecords().add(single);  // add current record
        // prepare http request
        String content = new Gson().toJson(record, new TypeToken<AdRecordRequest>()
        {
        }.getType());
        AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "记录广告 " + content);
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
            Request request = new Request.Builder()
                    .url(endpointUrl)
                    .post(body)
                    .build();
            Response response = httpClient.newCall(request).execute();
            response.close();
            // Any status other than 200 keeps the batch, including the new record, for the next
            // event. A 200 drops the whole batch.
            if (response.code() != 200) {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "记录广告 失败" + response.toString());
                savePendingRecord(record);
            } else {
                AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "记录广告 成功" + response.toString());
                clearPendingRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdsManager.logDebug(AdsManager.logTag, "AdShowRecorder", "记录广告 失败ex");
            savePendingRecord(record);
        }
    }

    // save a record with stale data
    private void savePendingRecord(AdRecordRequest request) {
        // Keeps only the newest 5 records. For example, 7 records give begin = 2, so indices 2 to
        // 6 are kept and the two oldest are dropped.
        if (request.getRecords().size() > 5) {
            int begin = request.getRecords().size() - 5;
            request.setRecords(request.getRecords().subList(begin, request.getRecords().size()));
        }
        String content = new Gson().toJson(request, new TypeToken<AdRecordRequest>() {
        }.getType());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AD_REQ_PENDING_RECORD_KEY2", content);
        editor.apply();
    }

    private AdRecordRequest loadPendingRecord() {
        AdRecordRequest pendingRequest;
        // A zero-length value means no batch is pending, so a fresh request is returned.
        String pending = prefs.getString("AD_REQ_PENDING_RECORD_KEY2", "");  // if empty, return new one
        Gson gson = new Gson();
        if (pending.length() > 0) {
            pendingRequest = gson.fromJson(pending, new TypeToken<AdRecordRequest>() {
            }.getType());
        } else {
            pendingRequest = new AdRecordRequest();
        }
        return pendingRequest;
    }

    private void clearPendingRecord() {
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the zero-length value that loadPendingRecord treats as no pending batch.
        editor.putString("AD_REQ_PENDING_RECORD_KEY2", "");
        editor.apply();
    }

    /**
     * A/B values are read at upload time, so a change applies to records built after it.
     */
    public void setAbVersion1(String abVersion1) {
        this.abVersion1 = abVersion1;
    }

    public void setAbVersion2(String abVersion2) {
        this.abVersion2 = abVersion2;
    }

    public void setAbVersion3(String abVersion3) {
        this.abVersion3 = abVersion3;
    }

    /**
     * Overrides the channel given to init for every record built afterwards.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void addAdditionalBehavior(DoodleBI.LogAdditionalAdEventBehavior behavior) {
        additionalBehaviors.add(behavior);
    }
}
