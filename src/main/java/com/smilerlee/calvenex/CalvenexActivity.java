/*
 * The Android activity that starts the app. onCreate builds the preference-backed stores and
 * starts attribution, the BI SDK and Firebase. It then hands itself to GameScreen as the
 * GameContext, and finally starts the ad helper. From then on the game reaches back through that
 * interface: the getters return the stores and the fixed Features objects, and the save methods
 * read, write and delete one private file. The ad hooks forward to AdsManager, and the analytics
 * hooks turn key/value pairs into Firebase bundles and BI maps. onResume and onPause switch the
 * daily reminders off and on.
 */
package com.smilerlee.calvenex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.proto.AbTestPreferences;
import app.proto.AbTestStore;
import app.proto.DailyChallengePreferences;
import app.proto.DateKeyedCounter;
import app.proto.Features;
import app.proto.GameContext;
import app.proto.GameScreen;
import app.proto.HighScoreBoard;
import app.proto.HighScorePreferences;
import app.proto.MiscPreferences;
import app.proto.NotificationAnalytics;
import app.proto.NotificationHelper;
import app.proto.PrefsStatsStore;
import app.proto.SessionPreferences;
import app.proto.SessionTracker2;
import app.proto.SettingsPreferences;
import app.proto.SettingsStore;
import app.proto.StatsStore;
import app.proto.StatsTracker;
import app.sprite.Pair;
import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.helper.AdsManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smilerlee.klondikejapan.R;

/**
 * The launcher: creates the stores, then runs GameScreen on libGDX's Android backend. It is the
 * game's host (GameContext): stores, the save file and the feature switches. The ad hooks reach the
 * ad helper (AdsManager, with the units in CalvenexAds); the analytics members reach Firebase
 * Analytics and the BI SDK (DoodleBI).
 */
public class CalvenexActivity extends AndroidApplication implements GameContext {
    /** The game in progress, in the app's files folder. */
    private static final String SAVE_FILE = "game_state.dat";

    /**
     * Fixed switches, built once per activity and returned as they are by the getters. The
     * booleans are positional, so their meaning lies in Features.
     */
    private final Features features = new Features(true, true, true, false);
    private final Features.Config config = new Features.Config(true, true, true, true, true);
    private final Features.Settings settings = new Features.Settings(false, false);
    private final Features.Flavor flavor = new Features.Flavor(true);
    private final Features.FirstRun firstRun = new Features.FirstRun(true);
    private final Features.LevelSystem levelSystem = new Features.LevelSystem(true);
    private final Features.State state = new Features.State(true);

    /**
     * Set in onCreate; until then the getters return null.
     */
    private SettingsPreferences settingsStore;
    private MiscPreferences statsStore;
    private PrefsStatsStore statsTracker;
    private HighScorePreferences highScores;
    private DailyChallengePreferences dailyCounter;
    private SessionPreferences sessionTracker;
    private AbTestPreferences abTest;
    private NotificationAnalytics notificationAnalytics;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stores exist before initialize below, so GameScreen can reach them through the
        // getters from the start.
        settingsStore = new SettingsPreferences(this);
        statsStore = new MiscPreferences(this);
        statsTracker = new PrefsStatsStore(this);
        highScores = new HighScorePreferences(this);
        dailyCounter = new DailyChallengePreferences(this);
        sessionTracker = new SessionPreferences(this);
        abTest = new AbTestPreferences(this);

        // Analytics, before the ads (they take the BI SDK's listener): AppsFlyer's conversion data
        // goes to the BI SDK, which its event logger reads when the BI SDK starts.
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), DoodleBI::onConversionDataSuccess, this);
        AppsFlyerLib.getInstance().start(this);
        // The upload and event URLs are read from string resources.
        DoodleBI.onCreate(getApplication(), getPackageName(), getString(R.string.bi_upload_url),
                getString(R.string.bi_event_url), "", null);
        // Kept for the event, user-property and bundle hooks below.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // the day-1 play time and count that the ad pacing (SessionTracker) reads
        statsStore.loadDay1Stats();
        notificationAnalytics = new NotificationAnalytics(this);
        // Runs at every creation, before the game starts; a later intent arrives through
        // onNewIntent instead.
        notificationAnalytics.checkStartIntent();
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        // keeps the screen on while the game runs
        configuration.useWakelock = true;
        // Hands this activity to GameScreen as its GameContext and starts libGDX. Everything the
        // game reads from the host must be ready by this point.
        initialize(new GameScreen(this), configuration);
        // the ads: the helper starts with the app's units, and the banner is shown once it loads
        AdsManager.init(this, new CalvenexAds(this));
        AdsManager.setBannerVisibility(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that reaches the running activity goes to the same NotificationAnalytics as
        // the start intent.
        notificationAnalytics.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // while the game is in front no reminder is pending or shown
        NotificationHelper.cancelAll(this);
        // Pending events are logged first, then the notification shows.
        notificationAnalytics.logPendingEvents();
        notificationAnalytics.logNotificationShows();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with cancelAll in onResume, so a reminder is scheduled only while the game is in
        // the background.
        NotificationHelper.scheduleDailyReminder(this);
    }

    @Override
    public InputStream openInput() throws FileNotFoundException {
        File file = getFileStreamPath(SAVE_FILE);
        // Returns null, not an exception, when nothing has been saved yet, so callers must treat
        // null as no saved game.
        return file.exists() ? openFileInput(SAVE_FILE) : null;
    }

    @Override
    public OutputStream openOutput() throws FileNotFoundException {
        // Without MODE_APPEND the file is truncated, so each save replaces the previous one whole.
        return openFileOutput(SAVE_FILE, MODE_PRIVATE);
    }

    @Override
    public void clearSave() {
        // A missing file is not an error, and deleteFile's result is ignored.
        deleteFile(SAVE_FILE);
    }

    @Override
    public AbTestStore getAbTest() {
        return abTest;
    }

    @Override
    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    @Override
    public SessionTracker2 getSessionTracker() {
        return sessionTracker;
    }

    @Override
    public HighScoreBoard getHighScores() {
        return highScores;
    }

    @Override
    public DateKeyedCounter getCounter() {
        // The same object that getDailyCounter returns.
        return dailyCounter;
    }

    /** The day counter the reminders read (NotificationHelper). */
    public DateKeyedCounter getDailyCounter() {
        return dailyCounter;
    }

    @Override
    public StatsStore getStatsStore() {
        return statsStore;
    }

    @Override
    public StatsTracker getStatsTracker() {
        return statsTracker;
    }

    @Override
    public float getDensity() {
        // Pixels per density-independent pixel; for example, 2.0 means a 48 dp button is 96 px
        // wide.
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public Features getFeatures() {
        return features;
    }

    @Override
    public Features.Config getConfig() {
        return config;
    }

    @Override
    public Features.Settings getSettings() {
        return settings;
    }

    @Override
    public Features.Flavor getFlavor() {
        return flavor;
    }

    @Override
    public Features.FirstRun getFirstRunFlags() {
        return firstRun;
    }

    @Override
    public Features.LevelSystem getLevelSystem() {
        return levelSystem;
    }

    @Override
    public Features.State getState() {
        return state;
    }

    @Override
    public boolean isHintAllowed() {
        return true;
    }

    @Override
    public boolean shouldShowBoardStyle() {
        return false;
    }

    @Override
    public void setInputEnabled(boolean enabled) {
    }

    @Override
    public void putString(String name, String value) {
    }

    // Hooks for the ads: those that name an ad action reach AdsManager.

    @Override
    public void initialize() {
    }

    @Override
    public void onGameStarted() {
    }

    @Override
    public void onSessionEnd() {
    }

    @Override
    public void resumeTimer() {
        // Resumes the ad helper, the same call that setPaused(false) makes.
        AdsManager.onResume();
    }

    @Override
    public void setAdDelay(long delay) {
        // Posts to the main thread's looper from whatever thread calls it. The delay is in
        // milliseconds, so 3000 tries an interstitial three seconds later. Each call posts its own
        // attempt, and none are cancelled.
        new Handler(Looper.getMainLooper()).postDelayed(AdsManager::showInterstitial, delay);
    }

    @Override
    public void setPaused(boolean isPaused) {
        // Pause and resume reach the ad helper in step with the game.
        if (isPaused) {
            AdsManager.onPause();
        } else {
            AdsManager.onResume();
        }
    }

    @Override
    public void scheduleAd(long delay, long interval) {
        // Schedules one interstitial through setAdDelay.
        setAdDelay(delay);
    }

    @Override
    public void flushAds() {
    }

    @Override
    public void suspendAds() {
        // The same call as setPaused(true).
        AdsManager.onPause();
    }

    @Override
    public void notifyReady() {
    }

    @Override
    public void showInterstitial(boolean showProgress) {
        // Asks the helper to show one now; isInterstitialReady can be checked first.
        AdsManager.showInterstitial();
    }

    @Override
    public boolean isInterstitialReady() {
        return AdsManager.isInterstitialReady();
    }

    @Override
    public void hideAds() {
        // Hides only the banner; showInterstitial still reaches the helper.
        AdsManager.setBannerVisibility(false);
    }

    // Hooks for the analytics: logEvent and logEvents go to Firebase Analytics and the BI SDK;
    // trackEvent and logProperty to Firebase Analytics; trackLevel (called beside trackEvent) to the
    // BI SDK, once per install.

    @Override
    public void logEvent(String event, String label, String value) {
        // One pair becomes a one-entry map. For example, logEvent("win", "moves", "85") sends
        // event win with moves = 85 to both services.
        Map<String, Object> params = new HashMap<>();
        params.put(label, value);
        sendEvent(event, params);
    }

    @Override
    public void logEvents(String event, List<Pair<String, String>> list) {
        Map<String, Object> params = new HashMap<>();
        // When a key repeats, the value of its last pair is kept, because HashMap.put replaces.
        for (Pair<String, String> pair : list) {
            params.put(pair.key, pair.value);
        }
        sendEvent(event, params);
    }

    @Override
    public void trackEvent(String category, String event) {
        // The category is both the event name and the parameter key. For example,
        // trackEvent("level", "3") logs event level with level = "3".
        Bundle bundle = new Bundle();
        bundle.putString(category, event);
        firebaseAnalytics.logEvent(category, bundle);
    }

    @Override
    public void trackLevel(String category, String event) {
        Map<String, Object> params = new HashMap<>();
        // The same key and value are also passed as the event's parameters.
        params.put(category, event);
        DoodleBI.getInstance().logOnlyOnceEvent(category, event, params);
    }

    @Override
    public void logProperty(String name, String value) {
        // Sets a Firebase user property, which then goes with later events.
        firebaseAnalytics.setUserProperty(name, value);
    }

    private void sendEvent(String event, Map<String, Object> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The cast holds because logEvent and logEvents only put Strings; a value of any other
            // type would throw ClassCastException here.
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        // Firebase gets the bundle and the BI SDK gets the map, with the same keys and values.
        firebaseAnalytics.logEvent(event, bundle);
        DoodleBI.getInstance().logEvent(event, params);
    }
}
