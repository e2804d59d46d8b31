/*
 * The interface between the game and its platform host. Besides simple events and switches, it
 * hands out the stores, trackers and Features flag objects, and opens the save data as raw
 * streams.
 */
package app.proto;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.sprite.Pair;

/**
 * Services the game asks of its host: stores, ads, analytics, timers and save streams.
 */
public interface GameContext {
    /**
     * Throws FileNotFoundException when the save data cannot be opened; callers must handle that
     * case.
     */
    InputStream openInput() throws FileNotFoundException;

    OutputStream openOutput() throws FileNotFoundException;

    AbTestStore getAbTest();

    SettingsStore getSettingsStore();

    SessionTracker2 getSessionTracker();

    HighScoreBoard getHighScores();

    void clearSave();

    DateKeyedCounter getCounter();

    void onSessionEnd();

    void resumeTimer();

    void setAdDelay(long delay);

    void logEvent(String event, String label, String value);

    void setPaused(boolean isPaused);

    void scheduleAd(long delay, long interval);

    void flushAds();

    float getDensity();

    void suspendAds();

    /**
     * SessionTracker calls this once per tracker, the first time audio reports ready.
     */
    void notifyReady();

    void showInterstitial(boolean showProgress);

    boolean isInterstitialReady();

    /**
     * Sends one event with several name-value pairs at once, unlike logEvent with its single label
     * and value.
     */
    void logEvents(String event, List<Pair<String, String>> list);

    void hideAds();

    void trackEvent(String category, String event);

    void logProperty(String name, String value);

    StatsStore getStatsStore();

    StatsTracker getStatsTracker();

    void putString(String name, String value);

    void trackLevel(String category, String event);

    /**
     * These seven getters return the Features objects, each holding fixed answers once built.
     */
    Features getFeatures();

    Features.Config getConfig();

    Features.Settings getSettings();

    Features.Flavor getFlavor();

    Features.FirstRun getFirstRunFlags();

    Features.LevelSystem getLevelSystem();

    Features.State getState();

    boolean isHintAllowed();

    boolean shouldShowBoardStyle();

    /**
     * Called once each new game is dealt.
     */
    void onGameStarted();

    void setInputEnabled(boolean enabled);

    /**
     * Called once, on the loading screen, just before the game data loads.
     */
    void initialize();
}
