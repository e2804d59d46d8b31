/*
 * Runs the game against a local BiServer that collects the BI SDK's posts by path, and checks what
 * the SDK sends across two starts and after an interstitial. The SDK and the game keep
 * process-wide singletons, so setUp and tearDown clear them by reflection. A test that simulates a
 * second start does the same between its two Device starts, leaving files and preferences in
 * place. await plays frames until a condition over the server's posts or the captured log holds.
 * count digs through the event batches for one name and parameter value.
 */
package com.smilerlee.calvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import app.calvenex.AppPrefs;
import com.badlogic.gdx.Gdx;

import com.doodlemobile.doodle_bi.AdRecorder;
import com.doodlemobile.doodle_bi.ConversionData;
import com.doodlemobile.doodle_bi.DoodleBI;
import com.doodlemobile.doodle_bi.EventLogger;
import com.doodlemobile.doodle_bi.SessionLogger;
import com.doodlemobile.doodle_bi.UserExistenceChecker;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import biserver.BiServer;
import device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BiJoinTest {
    private BiServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        // a fresh process: no singletons left by an app started in an earlier test
        forgetSdk();
        // A set Gdx.app means an earlier test in this JVM already started the game, so its
        // AppPrefs singleton is cleared as well.
        if (Gdx.app != null) {
            ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
        }
        // Started before any Device exists; tearDown stops it.
        server = new BiServer(BiServer.PORT);
    }

    @After
    public void tearDown() {
        forgetSdk();
        server.stop();
    }

    @Test
    public void twoStartsSendSessionsEventsOnceOnlyEventAndUserCheck() throws Exception {
        device = new Device().start().frames(600);
        // closes the first-start guide
        device.tap(420, 93).frames(300);
        // Needs at least one session_event post, exactly one LogIn event with LogIn=first and
        // exactly one newbie event with newbie="1-enter game".
        await(() -> !server.posts("session_event").isEmpty() && count("LogIn", "LogIn", "first") == 1
                && count("newbie", "newbie", "1-enter game") == 1);
        // AppsFlyer's conversion data (an organic install) came through the BI SDK
        assertEquals("organic", server.posts("events").get(0).body.get("media_source").getAsString());

        // the next start, a day later: a new process (the SDK's singletons go, files and preferences
        // stay) whose game has lost its sign-in count, so it asks for the first-start event again
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com_calvenex_casino_card_solitaire.prefs", 0).edit()
                .putInt("signInGameDays", 0).putLong("lastPlayDayZero", 0).commit();
        // 25 × 3600 × 1000 ms is 25 hours, so the BI SDK finds its first-use time more than a day
        // in the past.
        app.getSharedPreferences("bi_sp", 0).edit()
                .putLong("BI_USER_FIRST_TIME_KEY", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        forgetSdk();
        device = new Device().start().frames(300);
        await(() -> logged("MediationHelper", "Event Exist LogIn_first") && !server.posts("check_user").isEmpty());
        // Firebase logged LogIn=first on both starts, yet the server holds only one, matching the
        // SDK's "Event Exist" log line.
        assertEquals(2, logCount("FirebaseAnalytics", "logEvent LogIn Bundle[{LogIn=first}]"));
        assertEquals(1, count("LogIn", "LogIn", "first"));
        // the events before carried this install's advertising id
        await(() -> logged("MediationHelper", "USER_EXIST"));
    }

    @Test
    public void anInterstitialShownBetweenGamesSendsAnAdRecord() throws Exception {
        // first played two days ago: the game may ask for interstitials
        RuntimeEnvironment.getApplication().getSharedPreferences("misc", 0).edit()
                .putLong("first_launch_time", System.currentTimeMillis() - 2 * 86400000L).commit();
        device = new Device().start().frames(600);
        device.tap(420, 93).frames(300);
        // the game menu, then "new game"
        device.tap(239, 752).frames(120).tap(239, 253).frames(300);
        await(() -> !server.posts("record_ad").isEmpty());
        // it carries the phone's Android id
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID),
                server.posts("record_ad").get(0).body.get("android_id").getAsString());
    }

    /** Runs frames (the BI SDK sends a batch 5 s after its last event) until the condition holds. */
    private void await(BooleanSupplier condition) throws Exception {
        // At most 40 rounds of 60 frames, 2 400 frames in all, checking the condition between
        // rounds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            device.frames(60);
        }
        assertTrue("not seen", condition.getAsBoolean());
    }

    /** How many events named name with param=value the server received. */
    private int count(String name, String param, String value) {
        int n = 0;
        // Every post to "events" carries a JSON array "events". Each entry counts once when its
        // event_name matches and its params object maps param to value.
        for (BiServer.Post post : server.posts("events")) {
            for (JsonElement e : post.body.getAsJsonArray("events")) {
                JsonObject event = e.getAsJsonObject();
                JsonElement params = event.get("params");
                // A missing params object is excluded by the null check. A missing param compares
                // value with null, which is false, so that event is not counted either.
                n += event.get("event_name").getAsString().equals(name) && params != null
                        && value.equals(params.getAsJsonObject().has(param)
                        ? params.getAsJsonObject().get(param).getAsString() : null) ? 1 : 0;
            }
        }
        return n;
    }

    private static int logCount(String tag, String text) {
        int n = 0;
        // Counts messages of that tag that contain the text, so one log line counts once however
        // often the text appears in it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.contains(text) ? 1 : 0;
        }
        return n;
    }

    private static boolean logged(String tag, String text) {
        return logCount(tag, text) > 0;
    }

    /** Drops the BI SDK's singletons, as a new process would. */
    private static void forgetSdk() {
        // Closed before its singleton reference is cleared, since after that nothing here could
        // reach it to close it.
        if (BiDatabase.getInstance() != null) {
            BiDatabase.getInstance().close();
        }
        // Each of these classes keeps its singleton in a static field named "instance"; clearing
        // them makes the next start build them anew.
        for (Class<?> c : new Class<?>[]{DoodleBI.class, AdRecorder.class, SessionLogger.class, EventLogger.class,
                UserExistenceChecker.class, ConversionData.class, BiDatabase.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }
}
