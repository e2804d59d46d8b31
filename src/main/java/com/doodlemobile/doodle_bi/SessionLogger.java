/*
 * Tracks an app usage session for BI reporting. When an activity starts, the code drops any
 * session idle for ten minutes, or any session at all on the very first start, then creates a new
 * one and posts it as JSON to the configured URL on a single background thread. A main-looper
 * handler sends a heartbeat event through EventLogger once a minute while the last-active stamp is
 * recent, and a process-level ON_PAUSE stops that chain. The lifecycle and upload callbacks run on
 * the main thread, while uploads block on the executor. init must run after
 * UserExistenceChecker.init, whose tracking verdict gates registration, uploads and heartbeats.
 */
package com.doodlemobile.doodle_bi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.session.SessionRequest;
import com.doodlemobile.helper.AdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import event.EventRecord;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import utils.IdGenerator;

public class SessionLogger {
    /**
     * Null means no session is active: startSession then creates one, and the process lifecycle
     * observer ignores its events.
     */
    private Session session;

    private String url;
    private String packageName;
    private String appID;
    private String abVersion;

    private OkHttpClient httpClient;

    /**
     * Wall-clock millis of the last activity, set when a session starts or through
     * setLastActiveTime; both expiry and the heartbeat compare it against SESSION_TIMEOUT.
     */
    private long lastActiveTime;

    /**
     * Holds only the delayed heartbeat runnables, apart from mainHandler, so clearing its messages
     * in stopSessionUpdate does not drop upload callbacks.
     */
    private Handler updateHandler = new Handler(Looper.getMainLooper());

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed as forceExpire to onAppStarted on the first onActivityStarted only, then cleared.
     */
    private boolean firstCreate = true;

    private static SessionLogger instance;

    /**
     * One worker thread, so uploads run one at a time in submission order and their blocking
     * execute() calls stay off the main thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Stops several activity starts from queuing parallel heartbeat chains; stopSessionUpdate
     * clears it so the next start schedules again.
     */
    private boolean updateScheduled = false;

    /**
     * Zero means unset; startSession reuses a non-zero value, and expireSession resets it so the
     * next session gets a fresh start timestamp.
     */
    private long sessionStartTime = 0;

    /**
     * 600,000 ms of inactivity ends a session; heartbeats are spaced 60,000 ms apart.
     */
    private static final long SESSION_TIMEOUT = 10L * 60 * 1000;
    private static final long SESSION_UPDATE_PERIOD = 1L * 60 * 1000;

    /**
     * Discards the session when forced or idle for at least SESSION_TIMEOUT, without telling the
     * server. For example, with last activity at t=0, a check at t=600,000 ms expires the session,
     * while one at t=599,999 keeps it.
     */
    private void expireSession(boolean forceExpire) {
        if (session != null &&
                (forceExpire || System.currentTimeMillis() - lastActiveTime >= SESSION_TIMEOUT)) {
            AdsManager.logDebug(AdsManager.logTag,
                    "SessionLogger",
                    "end pending session " + session.toString());
            session = null;
            sessionStartTime = 0;
        }
    }

    /**
     * Serialises the request with Gson and POSTs it synchronously. The call counts as successful
     * only on a 200 reply whose body, with double quotes removed, equals the session ID. Every
     * other outcome throws into the catch block, which only logs.
     */
    private void uploadSession(SessionRequest request, Runnable callback) {
        try {
            String jsonRecord = new Gson().toJson(request,
                    new TypeToken<SessionRequest>() {
                    }.getType());
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "session record " + jsonRecord);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRecord);

            Request httpRequest = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();


            Response response = httpClient.newCall(httpRequest).execute();
            if (response.code() == 200 && response.body() != null) {
                // Removing quotes lets a JSON string reply such as "abc" compare equal to the ID
                // abc.
                String id = response.body().string().replace("\"", "");
                AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "记录Session 收到返回" + id);
                if (id.equals(request.getSession().getSessionID())) {
                    AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "记录Session 成功" + response.toString());
                } else {
                    throw new Exception();
                }
            } else {
                AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "记录Session 失败" + response.toString());
                response.close();
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "记录Session 失败ex ");
        } finally {
            // The callback runs whether or not the upload succeeded, so the status it sets does
            // not confirm delivery. It is posted to the main thread, which owns the session.
            if (callback != null)
                mainHandler.post(callback);
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_PAUSE when the app's last visible activity pauses, which ends
     * the heartbeat chain until the next activity start reschedules it.
     */
    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (session == null) return;
        if (event == Lifecycle.Event.ON_PAUSE) {
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "App pause ");
            stopSessionUpdate();
        }
    }

    /**
     * Status 1 marks that the upload attempt has finished; setAbVersion sets 0 before it posts
     * again.
     */
    private void onSessionUpdated() {
        if (session != null)
            session.setStatus(1);
    }

    private void onSessionCreated() {
        if (session != null)
            session.setStatus(1);
    }

    /**
     * Runs on the main looper every SESSION_UPDATE_PERIOD. It logs a bi_session_syn event and
     * queues the next run while the last activity is within SESSION_TIMEOUT. Nothing here
     * refreshes lastActiveTime, so a session started at t=0 with no further activity stops
     * heartbeating once the gap passes 600,000 ms, after about ten beats.
     */
    private void sendSessionHeartbeat() {
        if (System.currentTimeMillis() - lastActiveTime <= SESSION_TIMEOUT) {
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "startSessionUpdateHandler ");
            if (EventLogger.getInstance() != null) {
                List<EventRecord.EventItem> events = new ArrayList<>();
                events.add(new EventRecord.EventItem("bi_session_syn", null));
                EventLogger.getInstance().logEvent(events);
            }
            scheduleSessionUpdate();
        } else {
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "startSessionUpdateHandler TIMEOUT");
        }
    }

    /**
     * Builds the singleton once, so later calls keep the first url, appID and abVersion.
     * UserExistenceChecker.getInstance() is dereferenced here, so that class must be initialised
     * first. Callbacks are registered only if tracking is allowed at this moment.
     */
    protected static void init(@NonNull Application context,
                               @NonNull String appID,
                               @NonNull String url,
                               @NonNull String abVersion,
                               DoodleBI.BiListener listener) {
        if (instance == null) {
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "init SessionLogger ");
            instance = new SessionLogger();
            instance.packageName = context.getPackageName();
            instance.url = url;
            instance.appID = appID;
            instance.abVersion = abVersion;
            instance.httpClient = new OkHttpClient();

            if (UserExistenceChecker.getInstance().isTrackingAllowed())
                instance.registerLifecycleCallbacks(context);
        }
    }

    /**
     * When tracking is disallowed, the record is dropped and the callback never runs, so the
     * session status stays as it was.
     */
    private void postSessionRecord(@NonNull SessionRequest request, Runnable callback) {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) return;
        executor.execute(() -> uploadSession(request, callback));
    }

    /**
     * Activity starts open sessions and begin heartbeats; the process observer stops heartbeats on
     * pause.
     */
    private void registerLifecycleCallbacks(@NonNull Application context) {
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "onActivityStarted firstCreate:" + firstCreate);
                // Expires an idle session, or any session on the first start, and then makes sure
                // one exists.
                onAppStarted(firstCreate);
                if (!updateScheduled) {
                    scheduleSessionUpdate();
                    updateScheduled = true;
                }
                firstCreate = false;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "onActivityStopped ");
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleEvent);
    }

    /**
     * Does nothing while a session exists. Otherwise it builds a session with a new ID and status
     * 0 and queues its upload. It then stamps lastActiveTime, whatever the upload later returns,
     * and publishes the ID to DoodleBI.
     */
    private void startSession() {

        if (session == null) {
            AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "start session ");
            sessionStartTime = sessionStartTime == 0 ? System.currentTimeMillis() : sessionStartTime;
            session = new Session(IdGenerator.newId(),
                    appID, 0,
                    sessionStartTime, 0, abVersion);
            postSessionRecord(new SessionRequest(packageName, abVersion, session),
                    () -> onSessionCreated());
            lastActiveTime = System.currentTimeMillis();
            DoodleBI.getInstance().setCurrSessionID(session.getSessionID());
        }
    }

    /**
     * Each call queues exactly one heartbeat a minute later; nothing is queued when tracking is
     * disallowed.
     */
    private void scheduleSessionUpdate() {
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) return;
        updateHandler.postDelayed(() -> sendSessionHeartbeat(),
                SESSION_UPDATE_PERIOD);
    }

    private void stopSessionUpdate() {
        AdsManager.logDebug(AdsManager.logTag, "SessionLogger", "stopSessionUpdateHandler ");
        updateHandler.removeMessages(0);
        updateScheduled = false;
    }

    /**
     * The value is kept for future sessions. An existing session is updated, reset to status 0 and
     * re-posted; with no session, startSession creates one that already carries the new value.
     */
    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
        if (session == null) startSession();
        else {
            session.setAbVersion(abVersion);
            session.setStatus(0);
            postSessionRecord(new SessionRequest(packageName, abVersion, session),
                    () -> onSessionUpdated());
        }
    }

    /**
     * Called on every activity start, so a session active within the last ten minutes survives,
     * and a new one is created only after expiry.
     */
    protected void onAppStarted(boolean forceExpire) {
        expireSession(forceExpire);
        startSession();
    }


    public static SessionLogger getInstance() {
        return instance;
    }

    /**
     * Refreshing this keeps heartbeats going and keeps the session from expiring at the next
     * activity start.
     */
    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }
}
