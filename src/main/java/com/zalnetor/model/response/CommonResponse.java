/*
 * Holds a generic server reply parsed from JSON by Gson: a message, a success flag and an optional
 * image value.
 */
package com.zalnetor.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CommonResponse {
    /**
     * Common response Expose
     */
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public boolean status;


    /**
     * Stays an empty string when the JSON has no "Image" key; toString leaves this field out.
     */
    @Expose
    @SerializedName("Image")
    public String image = "";

    public final String getMessage() {
        return this.message;
    }

    public final boolean getStatus() {
        return this.status;
    }


    @Override
    public String toString() {
        return "ClassPojo [message = " + this.message + ", Status = " + this.status + "]";
    }
}
