/*
 * Holds the server's reply listing pickups, parsed from JSON by Gson, with a message and a success
 * flag beside the list.
 */
package com.zalnetor.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnetor.model.PickUp_Object;

import java.util.ArrayList;

public final class PickUpResponse {
    /**
     * Get InComing PickUp Model
     */
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public boolean status;

    /**
     * Empty by default, so a reply without "allPickups" yields an empty list; the getter hands out
     * this same list.
     */
    @Expose
    @SerializedName("allPickups")
    public ArrayList<PickUp_Object> allPickups = new ArrayList<>();

    public final ArrayList<PickUp_Object> getAllPickups() {
        return this.allPickups;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getStatus() {
        return this.status;
    }
}
