/*
 * Delivery job model that Gson fills from JSON keys given by SerializedName, that DBFlow can
 * persist through BaseModel, and that moves between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same fields in the same order, so the two must
 * change together. Scalars are written first, and the nested image list is written last.
 */
package com.zalnetor.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raizlabs.android.dbflow.annotation.ColumnIgnore
import com.raizlabs.android.dbflow.structure.BaseModel

class Delivery_Object() : BaseModel(), Parcelable {


    /**
     * Defaults to an empty string, while gatecode and account_name default to null until parsing
     * or unparcelling sets them.
     */
    @SerializedName("job_id")
    @Expose
    var job_id: String? = ""

    @SerializedName("gatecode")
    @Expose
    var gatecode: String? = null

    @SerializedName("account_name")
    @Expose
    var account_name: String? = null

    /**
     * ColumnIgnore keeps this list out of the DBFlow table, so it travels only through JSON and
     * the Parcel.
     */
    @ColumnIgnore
    @SerializedName("job_images")
    @Expose
    var job_images = ArrayList<JobImageObject>()

    @SerializedName("completed_flags")
    @Expose
    var completed_flags: Int = 0

    @SerializedName("number_of_flags")
    @Expose
    var number_of_flags: Int = 0

    @SerializedName("flag_status")
    @Expose
    var flag_status: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null


    @SerializedName("date")
    @Expose
    var date: String? = null


    @SerializedName("flag_location")
    @Expose
    var flag_location: String? = null

    @SerializedName("weather")
    @Expose
    var weather: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: Double = 0.0

    @SerializedName("latitude")
    @Expose
    var latitude: Double = 0.0

    @SerializedName("notes")
    @Expose
    var notes: String? = ""

    /**
     * Has no Expose annotation, so a Gson instance that requires Expose skips this field, though
     * the Parcel still carries it.
     */
    @SerializedName("flag_selected")
    var flag_selected: Int = 0


    /**
     * Reads fields in exactly the order writeToParcel writes them: number_of_flags, then the four
     * strings, two doubles, notes, date, three ids or names, two ints and finally the image list.
     * Any shift in this order gives fields the wrong values.
     */
    constructor(parcel: Parcel) : this() {
        number_of_flags = parcel.readInt()
        flag_status = parcel.readString()
        address = parcel.readString()
        flag_location = parcel.readString()
        weather = parcel.readString()
        longitude = parcel.readDouble()
        latitude = parcel.readDouble()
        notes = parcel.readString()
        date = parcel.readString()
        job_id = parcel.readString()
        gatecode = parcel.readString()
        account_name = parcel.readString()
        completed_flags = parcel.readInt()
        flag_selected = parcel.readInt()
        // readTypedList fills the existing, freshly created empty list using
        // JobImageObject.CREATOR for each element.
        parcel.readTypedList(job_images, JobImageObject.CREATOR)
    }

    /**
     * The order here must mirror the Parcel constructor. Nullable strings are written as given,
     * and readString returns null for them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number_of_flags)
        parcel.writeString(flag_status)
        parcel.writeString(address)
        parcel.writeString(flag_location)
        parcel.writeString(weather)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeString(notes)
        parcel.writeString(date)
        parcel.writeString(job_id)
        parcel.writeString(gatecode)
        parcel.writeString(account_name)
        parcel.writeInt(completed_flags)
        parcel.writeInt(flag_selected)
        parcel.writeTypedList(job_images)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion through the CREATOR name to rebuild objects. newArray returns
     * all-null slots for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<Delivery_Object> {
        override fun createFromParcel(parcel: Parcel): Delivery_Object {
            return Delivery_Object(parcel)
        }

        override fun newArray(size: Int): Array<Delivery_Object?> {
            return arrayOfNulls(size)
        }
    }

}
