/*
 * Holds a signed-in user's profile data and auth_token as Gson reads them from JSON, where
 * @SerializedName gives each field's JSON key and @Expose marks the fields Gson includes; the
 * getters and setters read and write the same public fields.
 */
package com.zalnetor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public final class LoginObject extends BaseModel {
    @Expose
    @SerializedName("profile_pic_url")
    public String profile_pic_url;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("auth_token")
    @Expose
    public String auth_token;
    @SerializedName("user_id")
    @Expose
    public String user_id;
    @SerializedName("time_Interval")
    @Expose
    public Integer time_Interval = 0;

    public final String getAuth_token() {
        return this.auth_token;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getName() {
        return this.name;
    }

    public final String getProfile_pic_url() {
        return this.profile_pic_url;
    }

    public final Integer getTime_Interval() {
        return this.time_Interval;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setAuth_token(String str) {
        this.auth_token = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setProfile_pic_url(String str) {
        this.profile_pic_url = str;
    }

    public final void setTime_Interval(Integer interval) {
        this.time_Interval = interval;
    }

    public final void setUser_id(String str) {
        this.user_id = str;
    }

    @Override
    public String toString() {
        // Lists the five string fields; time_Interval is not included.
        return "ClassPojo [profile_pic_url = " + this.profile_pic_url + ", email = " + this.email + ", name = " + this.name + ", auth_token = " + this.auth_token + ", user_id = " + this.user_id + "]";
    }
}
