/*
 * Gson model of an upload body. Only the package name and the event list come through the
 * constructor; the caller assigns the other public fields afterwards, and @SerializedName fixes
 * the JSON keys.
 */
package event;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * JSON body of one event upload: the app and device facts EventLogger fills in, and the events.
 */
public class EventRecord {
    @SerializedName("app_id")
    public String packageName;
    @SerializedName("af_id")
    public String afId;
    @SerializedName("gad_id")
    public String advertisingId;
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("ab_test_version")
    public String abVersion;
    @SerializedName("country")
    public String country;
    @SerializedName("sdk_version")
    public String sdkVersion;
    /**
     * An int, so the offset travels as a JSON number, not a string.
     */
    @SerializedName("timezone")
    public int timezoneOffset;
    @SerializedName("device_name")
    public String deviceName;
    @SerializedName("device_type")
    public String deviceType;
    @SerializedName("hardware_version")
    public String hardwareVersion;
    @SerializedName("manufacturer")
    public String manufacturer;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("install_date")
    public String installDate;
    @SerializedName("media_source")
    public String mediaSource;
    @SerializedName("campaign")
    public String campaign;
    @SerializedName("screen_width")
    public int screenWidth;
    @SerializedName("screen_height")
    public int screenHeight;
    @SerializedName("cpu_cores")
    public int cpuCores;
    @SerializedName("is_rooted")
    public boolean isRooted;
    @SerializedName("events")
    public List<EventItem> events;

    /**
     * Fields left unassigned stay null, 0 or false. With Gson's default settings, null strings are
     * left out of the JSON, while ints and booleans are always written.
     */
    public EventRecord(String packageName, List<EventItem> events) {
        this.packageName = packageName;
        this.events = events;
    }

    /**
     * One event: its name and its parameters, which may be null.
     */
    public static class EventItem {
        /**
         * Each item becomes a JSON object holding "event_name" and "params".
         */
        @SerializedName("event_name")
        public String name;
        /**
         * Gson writes each map value by its runtime type, so numbers, strings and nested maps keep
         * their JSON form.
         */
        @SerializedName("params")
        public Map<String, Object> params;

        public EventItem(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }
}
