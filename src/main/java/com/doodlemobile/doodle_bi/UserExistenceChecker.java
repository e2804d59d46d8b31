/*
 * Decides once per install whether this user may be tracked, and exposes the answer through
 * isTrackingAllowed for the session code. init stores the config, opens the bi_sp preferences and
 * asks DeviceIdFetcher for IDs. When the IDs arrive, checkUserExistence records the first open and
 * waits a day, then posts the IDs to the API on a new thread and stores the reply. Status 0 means
 * unchecked, 1 means the reply was USER_NOT and tracking is off, and 2 means USER_EXIST; once 1 or
 * 2 is stored, no further request is made.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.doodlemobile.helper.AdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import user.UserCheckRequest;
import utils.DeviceIdFetcher;

public class UserExistenceChecker {
    private static UserExistenceChecker instance;
    private OkHttpClient httpClient;
    private String userID;
    private String androidID;
    private String appKey;
    private String apiUrl;
    private String packageName;
    private android.content.SharedPreferences prefs;

    /**
     * -1 means the value has not yet been read from preferences; it is volatile because the
     * request thread writes it while other threads read it.
     */
    private volatile int checkStatus = -1;

    /**
     * 86,400,000 ms; the check is held back this long after the first recorded open.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private static final String USER_FIRST_TIME_KEY = "BI_USER_FIRST_TIME_KEY";
    private static final String USER_STATUS_PREFS_KEY = "BI_CHECK_USER_KEY";


    private UserExistenceChecker() {
        AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "UserExistenceChecker init");
    }

    /**
     * Returns early once a verdict is stored. The first call ever only records the open time. For
     * example, with a first open at hour 0, a launch at hour 5 still returns here, and a launch at
     * hour 25 sends the request.
     */
    private void checkUserExistence() {
        int status = loadCheckStatus();
        if (status != 0) {
            AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "User Checked");
            return;
        }

        if (!prefs.contains(USER_FIRST_TIME_KEY)) {
            prefs.edit().putLong(USER_FIRST_TIME_KEY, System.currentTimeMillis()).apply();
            AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "First Open Do Not Check");
            return;
        } else {
            // The key is known to exist at this point, so the default value is not used.
            long firstTime = prefs.getLong(USER_FIRST_TIME_KEY, System.currentTimeMillis());
            if (System.currentTimeMillis() - firstTime < ONE_DAY) return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserCheckRequest requestBody = new UserCheckRequest(
                            packageName,
                            userID,
                            androidID,
                            appKey
                    );

                    String jsonRecord = new Gson().toJson(requestBody,
                            new TypeToken<UserCheckRequest>() {
                            }.getType());
                    AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "检查用户存在 请求" + jsonRecord);

                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRecord);

                    Request request = new Request.Builder()
                            .url(apiUrl)
                            .post(body)
                            .build();

                    Response response = httpClient.newCall(request).execute();
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string().replace("\"", "");
                            AdsManager.logDebug(AdsManager.logTag,
                                    "UserExistenceChecker",
                                    "检查用户存在 成功" + responseBody);

                            // Any other 200 body leaves the status at 0, so the request is sent
                            // again the next time init delivers IDs.
                            if (responseBody.equals("USER_EXIST")) {
                                prefs.edit().putInt(USER_STATUS_PREFS_KEY, 2).apply();
                                checkStatus = 2;
                            } else if (responseBody.equals("USER_NOT")) {
                                prefs.edit().putInt(USER_STATUS_PREFS_KEY, 1).apply();
                                checkStatus = 1;
                            }
                        } else {
                            AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "检查用户存在 失败body为空");
                        }
                    } else {
                        AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "检查用户存在 网络失败" + response.toString());
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AdsManager.logDebug(AdsManager.logTag, "UserExistenceChecker", "检查用户存在 失败ex");
                }
            }
        }).start();
    }

    /**
     * Caches the stored status on first use; before any verdict exists it returns 0, which
     * isTrackingAllowed treats as allowed.
     */
    private int loadCheckStatus() {
        if (checkStatus == -1) {
            checkStatus = prefs.getInt(USER_STATUS_PREFS_KEY, 0);
        }
        return checkStatus;
    }

    /**
     * Called by DeviceIdFetcher with the fetched IDs; it relies on init having already set
     * instance.
     */
    private static void onIdsReady(@NonNull String userID, @NonNull String androidID) {
        instance.userID = userID;
        instance.androidID = androidID;
        instance.checkUserExistence();
    }

    /**
     * Each call replaces any earlier instance. The existence check waits for the device IDs, so
     * isTrackingAllowed may run earlier and then reads the cached preference.
     */
    public static void init(@NonNull Application context,
                            @NonNull String appKey,
                            @NonNull String apiUrl) {
        instance = new UserExistenceChecker();
        instance.apiUrl = apiUrl;
        instance.appKey = appKey;
        instance.prefs = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
        instance.httpClient = new OkHttpClient();
        instance.packageName = context.getPackageName();
        DeviceIdFetcher.fetch(context, (adID, ANDROIDID) ->
                onIdsReady(adID, ANDROIDID));
    }

    public static UserExistenceChecker getInstance() {
        return instance;
    }

    /**
     * True for statuses 0 and 2; only a stored USER_NOT reply turns tracking off.
     */
    public boolean isTrackingAllowed() {
        return loadCheckStatus() != 1;
    }

    /**
     * Falls back to the current time when no first open has been recorded yet.
     */
    public long getFirstOpenTime() {
        return prefs.getLong(USER_FIRST_TIME_KEY, System.currentTimeMillis());
    }
}
