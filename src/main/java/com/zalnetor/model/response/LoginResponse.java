/*
 * Holds the server's login reply, parsed from JSON by Gson: the outcome, the user's profile
 * fields, an auth token and a time interval. Each getter returns its field as stored.
 */
package com.zalnetor.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public boolean status;

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("user_id")
    public String user_id;
    @Expose
    @SerializedName("auth_token")
    public String auth_token;
    @Expose
    @SerializedName("profile_pic_url")
    public String profile_pic_url;
    /**
     * Key matching is case-sensitive, so the JSON must use "time_Interval" exactly; when it is
     * absent the value stays 0. This is the only field with a default, so absent string fields
     * stay null.
     */
    @Expose
    @SerializedName("time_Interval")
    public Integer time_Interval = 0;


    public final String getMessage() {
        return this.message;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final String getName() {
        return this.name;
    }


    public final String getEmail() {
        return this.email;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final String getAuth_token() {
        return this.auth_token;
    }

    public final String getProfile_pic_url() {
        return this.profile_pic_url;
    }

    public final Integer getTime_Interval() {
        return this.time_Interval;
    }

}
