/*
 * A Gson payload for reporting ad and purchase records. The outer object carries device and app
 * identifiers, a default event name and a list of per-record entries. Each @SerializedName sets
 * the JSON key the server receives, so renaming a Java field leaves the wire format unchanged, but
 * editing an annotation changes it. The AdRecordSingle constructors form a chain, each adding a
 * few fields to the previous one and leaving the rest at their declared defaults.
 */
package com.doodlemobile.doodle_bi.ad;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AdRecordRequest {

    /**
     * Sent under gad_id; the two- and four-argument constructors fill it from their userID
     * argument.
     */
    @SerializedName("gad_id")
    private String userID;
    /**
     * Sent as af_id; only the four-argument constructor or setAfID fills it.
     */
    @SerializedName("af_id")
    private String afID;
    @SerializedName("android_id")
    private String androidID;

    /**
     * No constructor sets this, so unless setAppID is called it stays null, and Gson's default
     * settings leave app_id out.
     */
    @SerializedName("app_id")
    private String appID;

    /**
     * Sent as doodle_event unless setEventName replaces it.
     */
    @SerializedName("doodle_event")
    private String eventName = "record_ad";

    public String getAfID() {
        return afID;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getAppID() {
        return appID;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the list itself, so entries a caller adds become part of this request.
     */
    public List<AdRecordSingle> getRecords() {
        return records;
    }

    public String getUserID() {
        return userID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Replaces the list outright; null would make Gson's default settings omit ad_list.
     */
    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The no-arg and two-argument constructors start it as an empty list; the four-argument
     * constructor stores the caller's list as given.
     */
    @SerializedName("ad_list")
    private List<AdRecordSingle> records;

    /**
     * Only the list is initialised; the identifiers stay null until set.
     */
    public AdRecordRequest() {
        this.records = new ArrayList<>();
    }

    /**
     * afID and appID stay null here.
     */
    public AdRecordRequest(String userID, String androidID) {
        this.userID = userID;
        this.records = new ArrayList<>();
        this.androidID = androidID;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show up in this
     * request.
     */
    public AdRecordRequest(String userID,
                           String androidID,
                           String afID,
                           List<AdRecordSingle> records) {
        this.userID = userID;
        this.records = records;
        this.androidID = androidID;
        this.afID = afID;
    }

    /**
     * One reported ad or purchase entry. The int codes for type, provider and scenario are sent
     * exactly as given. Defaulted string fields hold "" so that they appear in the JSON even when
     * a shorter constructor leaves them untouched.
     */
    public static class AdRecordSingle {
        @SerializedName("ad_type")
        private int type;
        @SerializedName("ad_provider")
        private int provider;
        @SerializedName("ad_scenario")
        private int scenario;
        /**
         * Defaults to "" and is set by the thirteen-argument and longer constructors or by
         * setNetworkName.
         */
        @SerializedName("ad_provider_2")
        private String networkName = "";
        /**
         * location, enEcpm and curCode have no default, so a null argument leaves their keys out
         * of the JSON.
         */
        @SerializedName("location")
        private String location;
        /**
         * Sent as a JSON number next to the string en_ecpm and the currency code; the class does
         * no conversion between these.
         */
        @SerializedName("ecpm")
        private float ecpm;
        @SerializedName("en_ecpm")
        private String enEcpm;
        @SerializedName("cur_code")
        private String curCode;
        /**
         * Gson reads fields directly, so the isImpression getter name has no bearing on the
         * impression key.
         */
        @SerializedName("impression")
        private boolean impression;
        /**
         * The first argument of every constructor; it is separate from os_version.
         */
        @SerializedName("version")
        private int version;
        /**
         * No constructor sets this; it stays 0 unless setAttempt is called.
         */
        @SerializedName("attempt")
        private int attempt = 0;
        @SerializedName("session_id")
        private String sessionID = "";
        @SerializedName("ab_test_version")
        private String abVersion = "";
        /**
         * These three extra A/B slots are filled only through their setters and otherwise
         * serialise as "".
         */
        @SerializedName("ab_test_version_1")
        private String abVersion_1 = "";
        @SerializedName("ab_test_version_2")
        private String abVersion_2 = "";
        @SerializedName("ab_test_version_3")
        private String abVersion_3 = "";
        @SerializedName("placement_id")
        private String placementID = "";
        @SerializedName("sku")
        private String sku = "";
        @SerializedName("iap_token")
        private String iapToken = "";

        /**
         * Set only by the longest constructor; with any shorter one they serialise as 0 and false,
         * and no accessor exists for either.
         */
        @SerializedName("os_version")
        private int osVersion = 0;
        @SerializedName("is_arm_64")
        private boolean isArm64 = false;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getProvider() {
            return provider;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }

        public int getScenario() {
            return scenario;
        }

        public void setScenario(int scenario) {
            this.scenario = scenario;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public float getEcpm() {
            return ecpm;
        }

        public void setEcpm(float ecpm) {
            this.ecpm = ecpm;
        }

        public String getEnEcpm() {
            return enEcpm;
        }

        public void setEnEcpm(String enEcpm) {
            this.enEcpm = enEcpm;
        }

        public String getCurCode() {
            return curCode;
        }

        public void setCurCode(String curCode) {
            this.curCode = curCode;
        }

        public boolean isImpression() {
            return impression;
        }

        public void setImpression(boolean impression) {
            this.impression = impression;
        }

        public int getAttempt() {
            return attempt;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }

        public String getSessionID() {
            return sessionID;
        }

        public void setSessionID(String session) {
            this.sessionID = session;
        }

        public String getAbVersion() {
            return abVersion;
        }

        public void setAbVersion(String abVersion) {
            this.abVersion = abVersion;
        }

        public String getAbVersion_1() {
            return abVersion_1;
        }

        public void setAbVersion_1(String abVersion_1) {
            this.abVersion_1 = abVersion_1;
        }

        public String getAbVersion_2() {
            return abVersion_2;
        }

        public void setAbVersion_2(String abVersion_2) {
            this.abVersion_2 = abVersion_2;
        }

        public String getAbVersion_3() {
            return abVersion_3;
        }

        public void setAbVersion_3(String abVersion_3) {
            this.abVersion_3 = abVersion_3;
        }

        public String getPlacementID() {
            return placementID;
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getIapToken() {
            return iapToken;
        }

        public void setIapToken(String iapToken) {
            this.iapToken = iapToken;
        }

        /**
         * The arguments come in the order version, provider, type, scenario, which differs from
         * the field order, so callers pass provider before type.
         */
        public AdRecordSingle(int version,
                              int provider,
                              int type,
                              int scenario,
                              String location,
                              float ecpm,
                              String enEcpm,
                              String curCode,
                              boolean impression) {
            this.version = version;
            this.provider = provider;
            this.type = type;
            this.scenario = scenario;
            this.location = location;
            this.ecpm = ecpm;
            this.enEcpm = enEcpm;
            this.curCode = curCode;
            this.impression = impression;
        }

        /**
         * Adds the session, A/B version and placement. Passing null replaces the "" defaults, and
         * Gson's default settings then drop those keys.
         */
        public AdRecordSingle(int version,
                              int provider,
                              int type,
                              int scenario,
                              String location,
                              float ecpm,
                              String enEcpm,
                              String curCode,
                              boolean impression,
                              String sessionID,
                              String abVersion,
                              String placementID) {
            this(version,
                    provider,
                    type,
                    scenario,
                    location,
                    ecpm,
                    enEcpm,
                    curCode,
                    impression);
            this.sessionID = sessionID;
            this.abVersion = abVersion;
            this.placementID = placementID;
        }

        /**
         * Adds ad_provider_2 on top of the twelve-argument form.
         */
        public AdRecordSingle(int version,
                              int provider,
                              int type,
                              int scenario,
                              String location,
                              float ecpm,
                              String enEcpm,
                              String curCode,
                              boolean impression,
                              String sessionID,
                              String abVersion,
                              String placementID,
                              String networkName) {
            this(version,
                    provider,
                    type,
                    scenario,
                    location,
                    ecpm,
                    enEcpm,
                    curCode,
                    impression,
                    sessionID,
                    abVersion,
                    placementID);
            this.networkName = networkName;
        }

        /**
         * Adds sku and iap_token, which are used for purchase entries.
         */
        public AdRecordSingle(int version,
                              int provider,
                              int type,
                              int scenario,
                              String location,
                              float ecpm,
                              String enEcpm,
                              String curCode,
                              boolean impression,
                              String sessionID,
                              String abVersion,
                              String placementID,
                              String networkName,
                              String sku,
                              String iapToken) {
            this(version,
                    provider,
                    type,
                    scenario,
                    location,
                    ecpm,
                    enEcpm,
                    curCode,
                    impression,
                    sessionID,
                    abVersion,
                    placementID,
                    networkName);
            this.sku = sku;
            this.iapToken = iapToken;
        }

        /**
         * The longest form takes arm64 before osVersion, the reverse of the field order. For
         * example, passing true and 33 as the last two arguments gives is_arm_64 true and
         * os_version 33.
         */
        public AdRecordSingle(int version,
                              int provider,
                              int type,
                              int scenario,
                              String location,
                              float ecpm,
                              String enEcpm,
                              String curCode,
                              boolean impression,
                              String sessionID,
                              String abVersion,
                              String placementID,
                              String networkName,
                              String sku,
                              String iapToken,
                              boolean arm64,
                              int osVersion) {
            this(version,
                    provider,
                    type,
                    scenario,
                    location,
                    ecpm,
                    enEcpm,
                    curCode,
                    impression,
                    sessionID,
                    abVersion,
                    placementID,
                    networkName,
                    sku,
                    iapToken);
            this.osVersion = osVersion;
            this.isArm64 = arm64;
        }
    }


}
