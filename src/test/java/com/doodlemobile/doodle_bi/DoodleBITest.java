/*
 * Runs the DoodleBI analytics SDK under Robolectric against a local BiServer and checks what
 * reaches it: batched events, once-only events, session and ad-record uploads, the user check and
 * conversion data. Each test starts the SDK with onCreate. forgetSdk, run before and after, clears
 * its static singletons and closes the database so the next start builds them anew, while files
 * and preferences survive as across a process restart. Uploads finish off the test thread, so
 * checks poll the server with await, and flushEvents drives the executor and the main looper to
 * push event batches out.
 */
package com.doodlemobile.doodle_bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.helper.AdNetwork;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import biserver.BiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoodleBITest {
    private BiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // an app started in an earlier test leaves the SDK's singletons
        forgetSdk();
        // Port 0 lets the server take any free port; the tests read the real addresses back with
        // url.
        server = new BiServer(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        forgetSdk();
        server.stop();
    }

    private void start() {
        // Every test that needs the SDK starts it here, with the same project and the server's /bi
        // and /events addresses.
        DoodleBI.onCreate(app, "project-1", server.url("/bi"), server.url("/events"), "A", null);
    }

    /** Drops the SDK's singletons, as a new process would; files and preferences stay. */
    private static void forgetSdk() {
        // The database is closed before its instance field is cleared, so no open handle outlives
        // the reset.
        if (BiDatabase.getInstance() != null) {
            BiDatabase.getInstance().close();
        }
        for (Class<?> c : new Class<?>[]{DoodleBI.class, AdRecorder.class, SessionLogger.class, EventLogger.class,
                UserExistenceChecker.class, ConversionData.class, BiDatabase.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // pendingData holds conversion data given before onCreate, so clearing it keeps one test's
        // data out of the next.
        ReflectionHelpers.setStaticField(ConversionData.class, "pendingData", null);
    }

    /** Runs DoodleBI's queued work, then its 5 s batching delay, so the batch is handed to EventLogger. */
    private static void flushEvents() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued on the executor after the logging calls, and the wait for it is
        // bounded at 5 s.
        DoodleBI.getInstance().executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Advances Robolectric's main-looper clock by 5 s, so the delayed batch task runs without
        // a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails after 5 s, since uploads finish on other threads.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    /**
     * Counts events with the given name across every post to the events path; each body holds an
     * events array.
     */
    private int eventCount(String name) {
        int n = 0;
        for (BiServer.Post post : server.posts("events")) {
            for (Object e : post.body.getAsJsonArray("events")) {
                n += ((JsonObject) e).get("event_name").getAsString().equals(name) ? 1 : 0;
            }
        }
        return n;
    }

    private JsonObject firstAdRecord() throws InterruptedException {
        // Waits for the first post to record_ad and returns its JSON body.
        await(() -> !server.posts("record_ad").isEmpty());
        return server.posts("record_ad").get(0).body;
    }

    @Test
    public void logEventReachesServer() throws Exception {
        start();
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        DoodleBI.getInstance().logEvent("win", params);
        flushEvents();
        await(() -> eventCount("win") == 1);
        // Params travel nested under each event's params object.
        JsonObject event = server.posts("events").get(0).body.getAsJsonArray("events").get(0).getAsJsonObject();
        assertEquals(3, event.getAsJsonObject("params").get("level").getAsInt());
    }

    @Test
    public void onlyOnceEventIsSentOnceAcrossRestart() throws Exception {
        start();
        DoodleBI.getInstance().logOnlyOnceEvent("level_up", "3", null);
        flushEvents();
        await(() -> eventCount("level_up") == 1);

        // The restart keeps preferences, so the once-only record for level_up with value 3 must
        // block a second send. marker is logged after it, so once marker has arrived the repeat
        // has had its chance to arrive.
        forgetSdk();
        start();
        DoodleBI.getInstance().logOnlyOnceEvent("level_up", "3", null);
        DoodleBI.getInstance().logEvent("marker", null);
        flushEvents();
        await(() -> eventCount("marker") == 1);
        assertEquals(1, eventCount("level_up"));
    }

    @Test
    public void activityStartUploadsSession() throws Exception {
        start();
        // Building an activity through setup runs its lifecycle, which is what brings the session
        // upload.
        Robolectric.buildActivity(Activity.class).setup();
        await(() -> !server.posts("session_event").isEmpty());
        JsonObject session = server.posts("session_event").get(0).body.getAsJsonObject("session");
        assertEquals(DoodleBI.getInstance().getCurrSessionID(), session.get("session_id").getAsString());
        // The session carries the SDK's current session ID and AppsFlyer's UID for this app.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), session.get("appsflyer_id").getAsString());
    }

    /** A server that refuses the session (503) still gets the next upload on the same connection. */
    @Test
    public void refusedSessionUploadFreesItsConnection() throws Exception {
        List<Integer> ports = new CopyOnWriteArrayList<>();
        // This server answers every request with 503 and a 4-byte body and records each client
        // port.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // Reading the request body in full lets the exchange end cleanly, so the connection
            // can stay open for the next request.
            exchange.getRequestBody().readAllBytes();
            ports.add(exchange.getRemoteAddress().getPort());
            exchange.sendResponseHeaders(503, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("busy".getBytes());
            }
        });
        refusing.start();
        try {
            DoodleBI.onCreate(app, "project-1", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/bi",
                    server.url("/events"), "A", null);
            Robolectric.buildActivity(Activity.class).setup();
            await(() -> ports.size() == 1);
            // Changing the AB version brings a second session upload; the same client port shows
            // it went over the connection the refused upload used.
            SessionLogger.getInstance().setAbVersion("B");
            await(() -> ports.size() == 2);
            assertEquals(ports.get(0), ports.get(1));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void purchaseUploadsAdRecord() throws Exception {
        start();
        // A purchase is sent as an ad record whose ecpm is the price and whose ad_type is −1.
        DoodleBI.recordInAppPurchase(0.99f, 4, "level", "sku1");
        JsonObject single = firstAdRecord().getAsJsonArray("ad_list").get(0).getAsJsonObject();
        assertEquals(0.99f, single.get("ecpm").getAsFloat(), 0);
        assertEquals(-1, single.get("ad_type").getAsInt());
    }

    @Test
    public void userCheckAfterADayTakesServerAnswer() throws Exception {
        // 25 hours ago, just over a day, is stored as the user's first time, so start asks the
        // server about the user.
        long dayAndHourAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        app.getSharedPreferences("bi_sp", 0).edit().putLong("BI_USER_FIRST_TIME_KEY", dayAndHourAgo).commit();
        start();
        await(() -> !server.posts("check_user").isEmpty());
        // a user the server has never seen
        await(() -> !UserExistenceChecker.getInstance().isTrackingAllowed());
    }

    @Test
    public void adRecordSendsArm64AndAppsFlyerId() throws Exception {
        // Robolectric reports arm64-v8a as the only supported ABI, so the record marks the device
        // as 64-bit ARM.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        start();
        DoodleBI.recordInAppPurchase(0.5f, 1, "", "");
        JsonObject record = firstAdRecord();
        assertTrue(record.getAsJsonArray("ad_list").get(0).getAsJsonObject().get("is_arm_64").getAsBoolean());
        // af_id sits at the record's top level, beside ad_list.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), record.get("af_id").getAsString());
    }

    @Test
    public void conversionDataGivenBeforeStartReachesEvents() throws Exception {
        Map<String, Object> conversion = new HashMap<>();
        conversion.put("af_status", "Non-organic");
        conversion.put("media_source", "net_a");
        conversion.put("campaign", "spring");
        // Conversion data given before onCreate is held and later attached to event posts, where
        // media_source sits at the body's top level.
        DoodleBI.onConversionDataSuccess(conversion);
        start();
        DoodleBI.getInstance().logEvent("win", null);
        flushEvents();
        await(() -> eventCount("win") == 1);
        assertEquals("net_a", server.posts("events").get(0).body.get("media_source").getAsString());
    }

    @Test
    public void interstitialThresholdEventsNamedInHours() {
        start();
        // One interstitial (adType 0) within a 24-hour window meets threshold 1, so both threshold
        // events are logged at once, with names built from the hours and the count.
        DoodleBI.LogAdditionalAdEventBehavior behavior = new DoodleBI.LogAdditionalAdEventBehavior();
        behavior.hourInterval = 24;
        behavior.adType = 0;
        behavior.threshold = new int[]{1};
        DoodleBI.getInstance().addAdditionalAdEventLoggingBehavior(behavior);
        // what InterstitialManager reports for a shown interstitial
        AdRecorder.getInstance().reportImpression(AdNetwork.Admob, 0f, "inter", "unit", "", "USD");
        StringBuilder logged = new StringBuilder();
        // Reads Robolectric's captured log under the FirebaseAnalytics tag, where each logged
        // event shows up as a logEvent line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged.append(item.msg).append('\n');
        }
        // The trailing space makes each name match whole, so a name ending in _10 would not pass
        // for _1.
        assertTrue(logged.toString(), logged.indexOf("logEvent dd_inter_24h_1 ") >= 0);
        assertTrue(logged.toString(), logged.indexOf("logEvent watch_interstitial_in_in24_hours_count_1 ") >= 0);
    }

    @Test
    public void uploadsCloseResponsesSoConnectionsAreReused() throws Exception {
        start();
        DoodleBI.recordInAppPurchase(0.1f, 1, "", "");
        DoodleBI.recordInAppPurchase(0.2f, 1, "", "");
        // Both records coming from one client port means the first response was read and closed so
        // the connection could be reused; the events are flushed one at a time so they go out as
        // two posts.
        await(() -> server.posts("record_ad").size() == 2);
        List<BiServer.Post> records = server.posts("record_ad");
        assertEquals(records.get(0).clientPort, records.get(1).clientPort);

        DoodleBI.getInstance().logEvent("a", null);
        flushEvents();
        await(() -> eventCount("a") == 1);
        DoodleBI.getInstance().logEvent("b", null);
        flushEvents();
        await(() -> eventCount("b") == 1);
        List<BiServer.Post> events = server.posts("events");
        assertEquals(events.get(0).clientPort, events.get(1).clientPort);
    }
}
