/*
 * Gson envelope that wraps a Session together with the app id, the app version and an event name,
 * each under its own snake_case JSON key.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {
    //app id
    @SerializedName(value = "app_id")
    private String appID;


    //app version
    @SerializedName(value = "app_version")
    private String appVersion;


    //doodle event
    @SerializedName(value = "doodle_event")
    private String eventName = "session_event";


    //session
    @SerializedName(value = "session")
    private Session session;

    /**
     * eventName is not a constructor argument; it keeps the value session_event unless
     * setEventName replaces it.
     */
    public SessionRequest(String appID, String appVersion, Session session) {
        this.appID = appID;
        this.appVersion = appVersion;
        this.session = session;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Changes the doodle_event value that is serialized for this request.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
