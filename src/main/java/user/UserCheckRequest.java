/*
 * Gson model of the user-check request. Its private fields are written by reflection under the
 * serialized names.
 */
package user;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of the one-time user check; the server answers USER_EXIST or USER_NOT.
 */
public class UserCheckRequest {
    @SerializedName("app_id")
    private String appID;
    @SerializedName("gad_id")
    private String userID;
    @SerializedName("android_id")
    private String androidID;
    @SerializedName("app_key")
    private String appKey;
    /**
     * The field initializer gives every instance the same event name; the constructor never
     * changes it.
     */
    @SerializedName("doodle_event")
    private String eventName = "check_user";

    /**
     * Any argument may be null; with Gson's default settings, such a field is left out of the
     * JSON.
     */
    public UserCheckRequest(String appID, String userID, String androidID, String appKey) {
        this.appID = appID;
        this.userID = userID;
        this.androidID = androidID;
        this.appKey = appKey;
    }
}
