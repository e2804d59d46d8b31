package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.helper.AdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import entity.UniqueEvent;
import request.EventBatch;
import setup.ProjectSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Call onCreate before anything else. Only the purchase recorders and the session helpers check
 * AdRecorder or SessionLogger for null.
 */
public class DoodleBI {
    public static final int DEFAULT_MODE = 0;

    protected static final int BI_AD_VERSION = 8;
    private static final String BI_DEFAULT_AD_RECORD_URL = "https://ads.example/bi";
    private static final String BI_DEFAULT_EVENT_RECORD_URL = "https://events.example";
    private static final String TAG = "DoodleBI";

    protected static String BI_VERSION = "DDW-1.0";
    private String currSessionID;
    private String afID;

    private Handler mHandler;
    private List<EventBatch.Event> pendingEvents;
    /**
     * pendingEvents is added to and replaced only from tasks on this one thread, which keeps them
     * in order without locks.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    private FirebaseAnalytics firebaseAnalytics = null;
    private String appVersion;
    private Context context = null;

    static private DoodleBI instance = null;

    public DoodleBI() {
        pendingEvents = new ArrayList<>();
    }

    @NonNull
    private static String checkVersion(Context context, @NonNull String abVersion) {
        SharedPreferences sp = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        String savedABVersion;

        if (abVersion.equals("")) {
            savedABVersion = "NOAB";
            sp.edit().putString("ab_test_v", savedABVersion).apply();
            return savedABVersion;
        }

        savedABVersion = sp.getString("ab_test_v", "");

        if (savedABVersion.equals("")) {
            savedABVersion = abVersion;
            sp.edit().putString("ab_test_v", savedABVersion).apply();
        } else if (!savedABVersion.equals(abVersion)) {
            savedABVersion = "NOAB";
            sp.edit().putString("ab_test_v", savedABVersion).apply();
        }

        return savedABVersion;
    }

    private void commitPendingEvents() {
        // Tracking is checked when the delayed commit fires. If it is off by then, the events stay
        // queued for a later commit.
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }

        // The commit fires on the Handler thread, so it hops back to the executor before touching
        // pendingEvents.
        executor.execute(() -> {
            EventLogger.getInstance().logEvent(pendingEvents);
            // Replacing the list instead of clearing it leaves the list given to logEvent
            // unchanged.
            pendingEvents = new ArrayList<>();
        });
    }

    private static Object configBiListener() {
        AdsManager.logDebug(AdsManager.logTag, TAG, "configBiListener");
        return AdRecorder.getInstance();
    }

    //--------------- init --------------
    public static void onCreate(@NonNull Application context, @NonNull String projectId) {
        // The empty abVersion makes checkVersion store "NOAB".
        onCreate(context, projectId, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, "", null);
    }

    public static void onCreate(@NonNull Application context, @NonNull String projectId, @NonNull String abVersion, @NonNull BiListener biListener) {
        onCreate(context, projectId, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, abVersion, biListener);
    }

    public static void onCreate(@NonNull Application context, @NonNull String projectId, @NonNull String abVersion) {
        onCreate(context, projectId, BI_DEFAULT_AD_RECORD_URL, BI_DEFAULT_EVENT_RECORD_URL, abVersion, null);
    }


    public static void onCreate(@NonNull Application context,
                                @NonNull String projectId,
                                @NonNull String doublePointUploadUrl,
                                @NonNull String singlePointUploadUrl,
                                @NonNull String abVersion, BiListener biListener) {

        // Only the first call initializes. Later calls, including ones with other URLs or
        // abVersion, are ignored.
        if (instance == null) {
            instance = new DoodleBI();
            // Commit callbacks run on the thread that calls onCreate, so that thread must have a
            // Looper.
            instance.mHandler = new Handler(Looper.myLooper());
            // Resolved first because AdRecorder, SessionLogger and EventLogger each take the
            // version.
            String version = checkVersion(context, abVersion);
            ProjectSetup.init(projectId, context);
            BiDatabase.init(context);
            ConversionData.init(context);
            UserExistenceChecker.init(context, projectId, doublePointUploadUrl);
            AdRecorder.init(context, projectId, doublePointUploadUrl, version);
            SessionLogger.init(context, projectId, doublePointUploadUrl, version, biListener);
            EventLogger.init(context, projectId, singlePointUploadUrl, version);
            instance.firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            instance.context = context.getApplicationContext();
        }
    }

    public static DoodleBI getInstance() {
        // null until onCreate has run.
        return instance;
    }

    public static void onConversionDataSuccess(Map<String, Object> conversionData) {
        ConversionData.setConversionData(conversionData);
    }

    public static void setAppVersion(String appVersion) {
        AdRecorder.getInstance().setChannel(appVersion);
        SessionLogger.getInstance().setAbVersion(appVersion);
        EventLogger.getInstance().setAbVersion(appVersion);
    }

    public static void recordInAppPurchase(float dollars, int level, String level_name, String product_id) {
        if (AdRecorder.getInstance() != null) {
            AdRecorder.getInstance().recordRevenue(dollars, level, level_name, product_id);
        }
    }

    public static void setABVersion(String channel, String version, String session) {
        AdRecorder.getInstance().setAbVersion1(channel);
        AdRecorder.getInstance().setAbVersion2(version);
        AdRecorder.getInstance().setAbVersion3(session);
    }

    public float getUserLtv() {
        return AdRecorder.getInstance().getDdLtv();
    }

    /*
     * 在app的第一的days天内
     */
    public boolean isInDay(int days) {
        long currTime = System.currentTimeMillis(); // 当前时间
        long firstOpen = UserExistenceChecker.getInstance().getFirstOpenTime();
        // 24L keeps the product in long arithmetic. Example: days = 3 gives 259,200,000 ms.
        return currTime - firstOpen < days * 24L * 60 * 60 * 1000L; // 第一days天内
    }

    public static void recordInAppPurchaseNoCheck(float dollars, int level) {
        if (AdRecorder.getInstance() != null) {
            AdRecorder.getInstance().recordRevenue(dollars, level, "", "");
        }
    }

    public void setAdPlacement(int value) {
        AdRecorder.getInstance().setAdPosition(value);
    }

    public void setCurrSessionID(String value) {
        this.currSessionID = value;
    }

    public String getCurrSessionID() {
        return this.currSessionID;
    }

    public void logOnlyOnceEvent(String eventName, String level, Map<String, Object> params) {

        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }

        executor.execute(() -> {
            // Example: ("level_up", "3") gives the key "level_up_3".
            String eventKey = eventName + "_" + level;
            // The count and insert both run on the single executor, so two calls with the same key
            // cannot both see 0.
            int eventCount = BiDatabase.getInstance().getBiDao().countByName(eventKey);
            if (eventCount == 0) {
                // Runnables posted with postDelayed carry what 0, so this cancels the pending
                // commit. Each event restarts the 5000 ms wait, and a burst is sent once, 5 s
                // after its last event.
                mHandler.removeMessages(0);
                UniqueEvent uniqueEvent = new UniqueEvent(eventKey);
                BiDatabase.getInstance().getBiDao().insert(uniqueEvent);
                pendingEvents.add(new EventBatch.Event(eventName, params));
                AdsManager.logDebug(AdsManager.logTag, TAG, "Event Not Exist " + eventKey);
                mHandler.postDelayed(() -> commitPendingEvents(), 5000);
            } else {
                AdsManager.logDebug(AdsManager.logTag, TAG, "Event Exist " + eventKey);
            }
        });

        // Runs on the caller thread even for a duplicate event, and may run before the queued
        // task.
        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }


    public void logEvent(String eventName, Map<String, Object> params) {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }
        executor.execute(() -> {
            mHandler.removeMessages(0);
            pendingEvents.add(new EventBatch.Event(eventName, params));
            mHandler.postDelayed(() -> commitPendingEvents(), 5000);
        });

        refreshSessionWhenLoggingEvent();
        notifySessionActive();
    }

    private void refreshSessionWhenLoggingEvent() {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }

        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().onAppStarted(false);
        }
    }

    public void notifySessionActive() {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }

        if (SessionLogger.getInstance() != null) {
            SessionLogger.getInstance().setLastActiveTime(System.currentTimeMillis());
        }
    }

    public void addAdditionalAdEventLoggingBehavior(LogAdditionalAdEventBehavior behavior) {
        AdRecorder.getInstance().addAdditionalBehavior(behavior);
    }

    public void addAdditionalCustomEventLoggingBehavior(CustomEventLoggingBehavior behavior) {
        AdRecorder.getInstance().addAdditionalBehavior(behavior);
    }

    public void logAdditionalCustomEvent(String event) {
        AdRecorder.getInstance().recordCustomEvent(event);
    }

    @Deprecated
    public void setAf7DaysAdLoggingBehavior(int[] threshold, boolean showInter, boolean showAds) {
        AdRecorder.getInstance().setAf7DaysThresholds(threshold, showInter, showAds);
    }


    @Deprecated
    public void LogAf7DaysAd(int count) {
        AppsFlyerLib.getInstance().logEvent(context, String.format(Locale.US, "watch_video_in7_count_%d", count), new HashMap<>());
        AdsManager.logDebug(AdsManager.logTag, TAG, "log af event " + String.format(Locale.US, "watch_video_in7_count_%d", count));
    }

    public void LogAdditionalAfAd(int count, int logAdType, int hour) {
        // Any logAdType other than 0 or 2 counts as video. Locale.US keeps the digits ASCII on
        // every device. Example: (5, 2, 24) gives "waych_ad_in_in24_hours_count_5".
        String adType = logAdType == 2 ? "waych_ad_in" : logAdType == 0 ? "watch_interstitial_in" : "watch_video_in";
        String eventName = String.format(Locale.US, "%s_in%d_hours_count_%d", adType, hour, count);
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<>());
        firebaseAnalytics.logEvent(eventName, new Bundle());
        AdsManager.logDebug(AdsManager.logTag, TAG, "log af event " + eventName);
    }

    public void _LogAdditionalAfAd2(int count, int logAdType, int hour) {
        String adType = logAdType == 2 ? "dd_ad" : logAdType == 0 ? "dd_inter" : "dd_video";
        // Example: (10, 0, 3) gives "dd_inter_3d_10".
        String eventName = String.format(Locale.US, "%s_%dd_%d", adType, hour, count);
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<>());
        firebaseAnalytics.logEvent(eventName, new Bundle());
        AdsManager.logDebug(AdsManager.logTag, TAG, "log af event " + eventName);
    }

    public void LogAfAdViewRevenueEvent(float revenue) {
        try {
            Map<String, Object> afTraceEventValues = new HashMap<>();
            afTraceEventValues.put("af_revenue", revenue);
            afTraceEventValues.put("af_currency", "USD");
            // Failures are only logged, never rethrown.
            AppsFlyerLib.getInstance().logEvent(instance.context, "af_ad_view", afTraceEventValues);
        } catch (Exception e) {
            AdsManager.logDebug(AdsManager.logTag, TAG, "log fbvo error " + e.getMessage());
        }
    }

    public void LogTaichiTroasFirebaseAdRevenueEvent(float revenue) {
        Bundle bundle = new Bundle();
        // The float is widened, so 0.1f is sent as 0.10000000149011612.
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001_v3", bundle);
    }

    public void LogFbvoAppsflyerAdRevenueEvent(float revenue) {
        try {
            Map<String, Object> afTraceEventValues = new HashMap<>();
            afTraceEventValues.put("af_revenue", revenue);
            afTraceEventValues.put("af_content_type", "sku");
            afTraceEventValues.put("af_content_id", "fbvo");
            afTraceEventValues.put("af_currency", "USD");
            AppsFlyerLib.getInstance().logEvent(instance.context, "af_purchase", afTraceEventValues);
        } catch (Exception e) {
            AdsManager.logDebug(AdsManager.logTag, TAG, "log fbvo error " + e.getMessage());
        }
    }

    public void LogAroFirebaseAdRevenueEvent(float revenue) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", "USD");
        bundle.putDouble("value", revenue);
        firebaseAnalytics.logEvent("ad_impression", bundle);
    }

    public void _LogLtv(int ltv, int hours) {
        // Example: ltv 2, hours 7 gives "dd_7d_ltv_2".
        String eventName = String.format(Locale.US, "dd_%dd_ltv_%d", hours, ltv);
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<>());
        firebaseAnalytics.logEvent(eventName, new Bundle());
        AdsManager.logDebug(AdsManager.logTag, TAG, "log af event " + eventName);
    }

    public void _LogAdditionalCustomEvent(int logAdCount, String prefix, int hour) {

        // Example: prefix "coin", hour 12, count 3 gives "coin_in12_hours_count_3".
        String eventName = String.format(Locale.US, "%s_in%d_hours_count_%d", prefix, hour, logAdCount);
        AppsFlyerLib.getInstance().logEvent(context, eventName, new HashMap<>());
        firebaseAnalytics.logEvent(eventName, new Bundle());
        AdsManager.logDebug(AdsManager.logTag, TAG, "log af event " + eventName);
    }


    public interface BiListener {

    }


    public static class LogAdditionalAdEventBehavior {
        public int hourInterval;
        public int adType;
        public int[] threshold;

        @Override
        public String toString() {
            return "LogAdditionalAdEventBehavior{" +
                    "hourInterval=" + hourInterval +
                    ", adType=" + adType +
                    ", threshold=" + Arrays.toString(threshold) +
                    '}';
        }
    }

    public static class CustomEventLoggingBehavior extends LogAdditionalAdEventBehavior {
        public String prefix;

        @Override
        public String toString() {
            return "CustomEventLoggingBehavior{" +
                    "hourInterval=" + hourInterval +
                    ", adType=" + adType +
                    ", threshold=" + Arrays.toString(threshold) +
                    ", prefix='" + prefix + '\'' +
                    '}';
        }
    }
}
