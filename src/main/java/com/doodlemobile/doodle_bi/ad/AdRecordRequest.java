package com.doodlemobile.doodle_bi.ad;

import java.util.ArrayList;
import java.util.List;

import s4.c_2;

public class AdRecordRequest {

    @c_2("gad_id")
    private String userID;
    @c_2("af_id")
    private String afID;
    @c_2("android_id")
    private String androidID;

    @c_2("app_id")
    private String appID;

    /**
     * Fixed default; only setEventName changes it.
     */
    @c_2("doodle_event")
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
     * Returns the live list, so adding to it changes what this request holds.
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
     * Stores the given list itself; a null list stays null.
     */
    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @c_2("ad_list")
    private List<AdRecordSingle> records;

    /**
     * Starts with an empty list, and all identifiers stay null.
     */
    public AdRecordRequest() {
        this.records = new ArrayList<>();
    }

    public AdRecordRequest(String userID, String androidID) {
        this.userID = userID;
        this.records = new ArrayList<>();
        this.androidID = androidID;
    }

    /**
     * Keeps the caller's list rather than a copy; appID stays null.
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
     * A single ad record. Each longer constructor calls the next shorter one and then sets only
     * its extra fields. Anything not passed keeps its default: empty strings for the session, AB,
     * placement, network, sku and token fields, 0 for attempt and osVersion, false for isArm64.
     * location, enEcpm and curCode have no default and stay null unless passed.
     */
    public static class AdRecordSingle {
        @c_2("ad_type")
        private int type;
        @c_2("ad_provider")
        private int provider;
        @c_2("ad_scenario")
        private int scenario;
        @c_2("ad_provider_2")
        private String networkName = "";
        @c_2("location")
        private String location;
        @c_2("ecpm")
        private float ecpm;
        @c_2("en_ecpm")
        private String enEcpm;
        @c_2("cur_code")
        private String curCode;
        @c_2("impression")
        private boolean impression;
        @c_2("version")
        private int version;
        /**
         * No constructor takes this; only setAttempt changes it.
         */
        @c_2("attempt")
        private int attempt = 0;
        @c_2("session_id")
        private String sessionID = "";
        @c_2("ab_test_version")
        private String abVersion = "";
        /**
         * The three numbered AB fields are set only through their setters.
         */
        @c_2("ab_test_version_1")
        private String abVersion_1 = "";
        @c_2("ab_test_version_2")
        private String abVersion_2 = "";
        @c_2("ab_test_version_3")
        private String abVersion_3 = "";
        @c_2("placement_id")
        private String placementID = "";
        @c_2("sku")
        private String sku = "";
        @c_2("iap_token")
        private String iapToken = "";

        /**
         * osVersion and isArm64 have no getters or setters; only the longest constructor sets
         * them.
         */
        @c_2("os_version")
        private int osVersion = 0;
        @c_2("is_arm_64")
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
         * The parameter order is version, provider, type, scenario, while the fields run type then
         * provider. Both are int, so swapping provider and type compiles silently.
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
         * Passing null here replaces the empty-string defaults with null.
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
         * arm64 comes before osVersion in the parameters, the reverse of the field order.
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
