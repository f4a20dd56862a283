/*
 * Holds the server's reply listing events, parsed from JSON by Gson, and prints all three fields
 * in toString.
 */
package com.zalnetor.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnetor.model.AllEvents_Object;

import java.util.ArrayList;

public final class EventListResponse {
    /**
     * Event List Response class
     */

    @Expose
    @SerializedName("allEvents")
    public ArrayList<AllEvents_Object> allEvents = new ArrayList<>();

    public final ArrayList<AllEvents_Object> getAllEvents() {
        return this.allEvents;
    }

    @Expose
    @SerializedName("message")
    public String message = "";


    public final String getMessage() {
        return this.message;
    }

    /**
     * Boxed Boolean defaulting to false, so a reply without "status" reads as failure; the getter
     * returns the boxed value.
     */
    @Expose
    @SerializedName("status")
    public Boolean status = false;

    public final Boolean getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "ClassPojo [allEvents = " + this.allEvents + ", message = " + this.message + ", status = " + this.status
                + "]";
    }
}
