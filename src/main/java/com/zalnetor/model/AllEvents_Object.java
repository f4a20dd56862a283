/*
 * Model for one event record with an id and a name. Gson annotations map the fields to the JSON
 * keys event_Id and event_name, and BaseModel lets DBFlow persist it. AllEvents_Object_Table reads
 * and writes both fields only through the getters and setters below.
 */
package com.zalnetor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public final class AllEvents_Object extends BaseModel {
    @SerializedName("event_Id")
    @Expose
    public String eventId;
    @SerializedName("event_name")
    @Expose
    public String eventName;

    public AllEvents_Object() {
        super();
    }

    public final String getEvent_Id() {
        return this.eventId;
    }

    public final void setEvent_Id(String eventId) {
        this.eventId = eventId;
    }

    public final String getEvent_name() {
        return this.eventName;
    }

    public final void setEvent_name(String eventName) {
        this.eventName = eventName;
    }

}
