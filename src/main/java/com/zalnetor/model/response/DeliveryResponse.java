/*
 * Holds the server's reply listing deliveries, parsed from JSON by Gson, with a message and a
 * success flag beside the list.
 */
package com.zalnetor.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnetor.model.Delivery_Object;

import java.util.ArrayList;

public final class DeliveryResponse {
    /**
     * Get In coming Delivery Model
     */
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public boolean status;

    /**
     * Starts empty, so a reply without the "allDeliveries" key gives an empty list; the getter
     * returns this same list, not a copy.
     */
    @Expose
    @SerializedName("allDeliveries")
    public ArrayList<Delivery_Object> allDeliveries = new ArrayList<>();

    public final ArrayList<Delivery_Object> getAllDeliveries() {
        return this.allDeliveries;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getStatus() {
        return this.status;
    }
}
