/*
 * Model for one job record with ten string fields, each mapped by Gson to a snake_case JSON key
 * and persisted through DBFlow by AllJobs_Object_Table, which reads and writes them only through
 * these getters and setters. Every field starts as the empty string. A newly built object, or one
 * parsed from JSON that lacks a key, therefore holds "" rather than null, though setters and
 * cursor loads can still store null.
 */
package com.zalnetor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public final class AllJobs_Object extends BaseModel {
    @SerializedName("number_of_flags")
    @Expose
    public String numberOfFlags = "";

    @SerializedName("flag_status")
    @Expose
    public String flagStatus = "";

    @SerializedName("address")
    @Expose
    public String address = "";

    @SerializedName("flag_location")
    @Expose
    public String flagLocation = "";

    @SerializedName("weather")
    @Expose
    public String weather = "";

    /**
     * Coordinates are kept as text; nothing here parses or range-checks them.
     */
    @SerializedName("longitude")
    @Expose
    public String longitude = "";

    @SerializedName("latitude")
    @Expose
    public String latitude = "";

    @SerializedName("date")
    @Expose
    public String date = "";


    @SerializedName("notes")
    @Expose
    public String notes = "";

    /**
     * job_id is the primary key column in AllJobs_Object_Table, so objects that share a jobId map
     * to one row.
     */
    @SerializedName("job_id")
    @Expose
    public String jobId = "";


    public final String getNumber_of_flags() {
        return this.numberOfFlags;
    }


    public final void setNumber_of_flags(String numberOfFlags) {
        this.numberOfFlags = numberOfFlags;
    }


    public final String getFlag_status() {
        return this.flagStatus;
    }


    public final void setFlag_status(String flagStatus) {
        this.flagStatus = flagStatus;
    }


    public final String getAddress() {
        return this.address;
    }


    public final void setAddress(String address) {
        this.address = address;
    }


    public final String getFlag_location() {
        return this.flagLocation;
    }


    public final void setFlag_location(String flagLocation) {
        this.flagLocation = flagLocation;
    }


    public final String getWeather() {
        return this.weather;
    }


    public final void setWeather(String weather) {
        this.weather = weather;
    }


    public final String getLongitude() {
        return this.longitude;
    }


    public final void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public final String getLatitude() {
        return this.latitude;
    }


    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public final String getDate() {
        return this.date;
    }


    public final void setDate(String date) {
        this.date = date;
    }

    public final String getNotes() {
        return this.notes;
    }


    public final void setNotes(String notes) {
        this.notes = notes;
    }


    public final String getJob_id() {
        return this.jobId;
    }


    public final void setJob_id(String jobId) {
        this.jobId = jobId;
    }


    /**
     * Lists all ten fields under their JSON key names; a null field prints as "null".
     */
    @Override
    public String toString() {
        return "ClassPojo [number_of_flags = " + this.numberOfFlags + ", flag_status = " + this.flagStatus + ", address = " + this.address + ", flag_location = " + this.flagLocation + ", weather = " + this.weather + ", longitude = " + this.longitude + ", latitude = " + this.latitude + ", date = " + this.date + ", notes = " + this.notes + ", job_id = " + this.jobId + "]";
    }

}
