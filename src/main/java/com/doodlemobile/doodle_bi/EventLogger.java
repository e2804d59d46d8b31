package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.helper.AdsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import event.EventRecord;

import device.CountryResolver;
import device.DeviceInfo;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts event records to the BI endpoint.
 */

public class EventLogger {

    /**
     * One thread sends events one at a time, in the order logged.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Failures are only logged, and the record is dropped without retry. A 200 with no body also
     * counts as a failure.
     */
    private void postEventRecord(EventRecord record) {
        try {
            String content = new Gson().toJson(record, new TypeToken<EventRecord>()
            {
            }.getType());
            AdsManager.logDebug(AdsManager.logTag, "EventLogger", "event record " + content);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
            // appId holds the URL the record is posted to.
            Request request = new Request.Builder()
                    .url(appId)
                    .post(body)
                    .build();
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200 && response.body() != null) {
                AdsManager.logDebug(AdsManager.logTag, "EventLogger", "记录Event 成功" + response.toString());
            } else {
                AdsManager.logDebug(AdsManager.logTag, "EventLogger", "记录Event 失败" + response.toString());
                throw new Exception();
            }
        } catch (Exception e) {
            AdsManager.logDebug(AdsManager.logTag, "EventLogger", "记录Event 失败ex" + e.toString());
        }
    }

    private void sendEventAsync(final EventRecord eventRecord) {
        // Events are dropped, not queued, when tracking is not allowed.
        if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
            return;
        }
        executor.execute(() -> postEventRecord(eventRecord));
    }

    private static EventLogger instance;
    private OkHttpClient httpClient;
    private String appId;
    private String packageName;
    private String afId;
    private int timezoneOffset;
    private String appVersion, abVersion;
    private String country;
    private String deviceName;
    private String deviceType;
    private String hardwareVersion;
    private String manufacturer;
    private String osVersion;
    private String installDate;
    private String mediaSource;
    private String campaign;
    private int screenWidth;
    private int screenHeight;
    private boolean isRooted;
    private int cpuCores;

    /**
     * construct singleton instance.
     */
    protected static void init(@NonNull final Context ctx,
                               @NonNull final String afId,
                               @NonNull final String appId,
                               @NonNull String abVersion) {
        // Only the first call builds the instance; later calls are ignored. ConversionData.init
        // must have run first, or getInstance() returns null below.
        if (instance == null) {
            instance = new EventLogger();
            instance.appId = appId;
            instance.httpClient = new OkHttpClient();
            instance.packageName = ctx.getPackageName();
            instance.afId = afId;
            // Milliseconds to whole hours, truncated toward zero: +5:30 (19,800,000 ms) gives 5,
            // and -3:30 gives -3.
            instance.timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600 / 1000;
            // Must run before the DeviceInfo fields are copied below.
            DeviceInfo.init(ctx);
            instance.appVersion = DeviceInfo.appVersion;
            instance.deviceName = DeviceInfo.deviceName;
            instance.deviceType = DeviceInfo.deviceType;
            instance.hardwareVersion = DeviceInfo.hardwareVersion;
            instance.manufacturer = DeviceInfo.manufacturer;
            instance.osVersion = DeviceInfo.osVersion;
            instance.installDate = DeviceInfo.installDate;
            instance.abVersion = abVersion;
            instance.screenWidth = DeviceInfo.screenWidth;
            instance.screenHeight = DeviceInfo.screenHeight;
            instance.isRooted = DeviceInfo.isRooted;
            instance.cpuCores = DeviceInfo.cpuCores;
            // Attribution is copied only here, so conversion data arriving later never reaches
            // this logger.
            if (ConversionData.getInstance().dataReady) {
                instance.mediaSource = ConversionData.getInstance().mediaSource;
                instance.campaign = ConversionData.getInstance().campaign;
            }
            instance.country = CountryResolver.getCountry(ctx, new AttributionListener());
            instance.logAttributes();
        }
    }

    private void logAttributes() {
        Log.d("BI_ATTR", "---------------------------------------");
        Log.d("BI_ATTR", String.format("appid: %s", this.packageName));
        Log.d("BI_ATTR", String.format("afID: %s", this.afId));
        Log.d("BI_ATTR", String.format("timezone: %d", this.timezoneOffset));
        Log.d("BI_ATTR", String.format("appVersion: %s", this.appVersion));
        Log.d("BI_ATTR", String.format("abVersion: %s", this.abVersion));
        Log.d("BI_ATTR", String.format("deviceName: %s", this.deviceName));
        Log.d("BI_ATTR", String.format("deviceType: %s", this.deviceType));
        Log.d("BI_ATTR", String.format("hardwareVersion: %s", this.hardwareVersion));
        Log.d("BI_ATTR", String.format("manufacturer: %s", this.manufacturer));
        Log.d("BI_ATTR", String.format("osVersion: %s", this.osVersion));
        Log.d("BI_ATTR", String.format("installDate: %s", this.installDate));
        Log.d("BI_ATTR", String.format("mediaSource: %s", this.mediaSource));
        Log.d("BI_ATTR", String.format("campaign: %s", this.campaign));
        Log.d("BI_ATTR", String.format("country: %s", this.country));
    }

    /**
     * Needs AdRecorder and DoodleBI set up. advertisingId is null until AdRecorder's lookup
     * finishes.
     */
    public void logEvent(List<EventRecord.EventItem> itemList) {

        EventRecord eventRecord = new EventRecord(packageName, itemList);
        eventRecord.afId = afId;
        eventRecord.advertisingId = AdRecorder.getInstance().advertisingId;
        eventRecord.sessionId = DoodleBI.getInstance().getCurrSessionID();
        eventRecord.appVersion = appVersion;
        eventRecord.abVersion = abVersion;
        eventRecord.country = country;
        eventRecord.sdkVersion = DoodleBI.BI_VERSION;
        eventRecord.timezoneOffset = timezoneOffset;
        eventRecord.deviceName = deviceName;
        eventRecord.deviceType = deviceType;
        eventRecord.hardwareVersion = hardwareVersion;
        eventRecord.manufacturer = manufacturer;
        eventRecord.osVersion = osVersion;
        eventRecord.installDate = installDate;
        eventRecord.mediaSource = mediaSource;
        eventRecord.campaign = campaign;
        eventRecord.screenWidth = screenWidth;
        eventRecord.screenHeight = screenHeight;
        eventRecord.cpuCores = cpuCores;
        eventRecord.isRooted = isRooted;
        sendEventAsync(eventRecord);
    }

    public static EventLogger getInstance() {
        return instance;
    }

    /**
     * Affects only events logged after this call.
     */
    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }
}
