package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Holds media source and campaign, persisted so they survive restarts.
 */
public class ConversionData {
    private final static String CONVERSION_DATA_SP_NAME = "BI_CONVERSION_SP";
    private final static String DATA_READY_KEY = "DATA_READY_KEY";
    private final static String MS_KEY = "MS_KEY";
    private final static String CMP_KEY = "CMP_KEY";

    private static ConversionData instance;

    boolean dataReady;
    public String mediaSource;
    public String campaign;

    private final SharedPreferences prefs;

    /**
     * Data arriving before init is kept here and applied by the constructor.
     */
    private static Map<String, Object> pendingData;

    private ConversionData(Context context) {
        prefs = context.getSharedPreferences(CONVERSION_DATA_SP_NAME, Context.MODE_PRIVATE);
        // Stored values load first; pendingData applied next overrides them.
        dataReady = prefs.getBoolean(DATA_READY_KEY, false);
        mediaSource = prefs.getString(MS_KEY, null);
        campaign = prefs.getString(CMP_KEY, null);
        applyConversionData(pendingData);
    }

    private String getMapValue(Map<String, Object> data, String key) {
        Object o = data.get(key);
        if (o != null) {
            return o.toString();
        } else {
            return null;
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ConversionData(context);
        }
    }

    protected static void setConversionData(Map<String, Object> data) {

        pendingData = data;

        if (instance != null) {
            instance.applyConversionData(data);
        }
    }

    protected void applyConversionData(Map<String, Object> data) {
        if (data == null) {
            return;
        }

        String afStatus = getMapValue(data, "af_status");
        // Data without af_status changes nothing. Organic installs store "organic" for both
        // fields; otherwise missing keys store null.
        if (afStatus != null) {
            if (afStatus.equalsIgnoreCase("organic")) {
                this.mediaSource = "organic";
                this.campaign = "organic";
            } else {
                this.mediaSource = getMapValue(data, "media_source");
                this.campaign = getMapValue(data, "campaign");
            }
            prefs.edit()
                    .putString(MS_KEY, mediaSource)
                    .putString(CMP_KEY, campaign)
                    .putBoolean(DATA_READY_KEY, true)
                    .apply();
        }
    }


    public static ConversionData getInstance() {
        return instance;
    }
}
