/*
 * Plain Gson model of one user session. It holds the session id, afID, an int status, start and
 * end times, and an A/B test version. @SerializedName ties each field to a snake_case JSON key, so
 * renaming a Java field does not change the JSON. A SessionRequest carries it under its session
 * key.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class Session {
    //user session id
    @SerializedName(value = "session_id")
    private String sessionID;

    //appsflyer id
    @SerializedName(value = "appsflyer_id")
    private String afID;

    //session status
    @SerializedName(value = "status")
    private int status;

    //session start time
    @SerializedName(value = "start_time")
    private long startTime;

    //session end time
    @SerializedName(value = "end_time")
    private long endTime;

    /**
     * Serialized under ab_test_version and set by the constructor together with the other fields.
     */
    @SerializedName(value = "ab_test_version")
    private String abVersion;

    public String getAbVersion() {
        return abVersion;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    /**
     * Sets every field at once without checks, so nulls and any status or time values are stored
     * exactly as given.
     */
    public Session(String sessionID, String afID, int status, long startTime, long endTime, String abVersion) {
        this.sessionID = sessionID;
        this.afID = afID;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abVersion = abVersion;
    }

    /**
     * Readable debug text covering every field except abVersion.
     */
    @Override
    public String toString() {
        return "Session{" +
                "sessionID='" + sessionID + '\'' +
                ", afID='" + afID + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public String getAfID() {
        return afID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
