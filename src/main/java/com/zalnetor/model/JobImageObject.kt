/*
 * Image entry for a job, parsed from JSON and passed through a Parcel, including inside the
 * job_images lists of the delivery and pickup models. The Parcel constructor reads image_url,
 * job_id and main_id in the same order writeToParcel writes them.
 */
package com.zalnetor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.structure.BaseModel

class JobImageObject() : BaseModel(), Parcelable {

    /**
     * Nullable and has no Expose annotation, so it stays null unless a Gson instance that reads
     * non-Expose fields supplies it.
     */
    @SerializedName("main_id")
    var main_id: Int? = null

    @SerializedName("image_url")
    @Expose
    var image_url: String = ""


    @SerializedName("job_id")
    @Expose
    var job_id: Int = 0

    constructor(parcel: Parcel) : this() {
        image_url = parcel.readString()
        job_id = parcel.readInt()
        // writeValue and readValue carry a type tag, so a null main_id comes back as null. The
        // safe cast also yields null for any non-Int value.
        main_id = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image_url)
        parcel.writeInt(job_id)
        parcel.writeValue(main_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobImageObject> {
        override fun createFromParcel(parcel: Parcel): JobImageObject {
            return JobImageObject(parcel)
        }

        override fun newArray(size: Int): Array<JobImageObject?> {
            return arrayOfNulls(size)
        }
    }
}
