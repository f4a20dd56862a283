/*
 * Stores a pending location update for one job, keyed by job_id, in FlagDataBase, and lets it
 * travel between Android components as a Parcelable. OfflineService sends each stored row to the
 * geocode endpoint and deletes it once the server reports success.
 */
package com.zalnetor.model.offlineModels

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = com.zalnetor.database.FlagDataBase::class)
class Geo_Offline_Object(

        @Column
        var longitude: Double = 0.0,
        @Column
        var latitude: Double = 0.0,
        @Expose
        @PrimaryKey
        var job_id: String? = null): BaseModel(), Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them (longitude, latitude, then job_id);
     * changing one order without the other swaps the two coordinates.
     */
    constructor(parcel: Parcel) : this() {
        longitude = parcel.readDouble()
        latitude = parcel.readDouble()
        job_id = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeString(job_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Geo_Offline_Object> {
        override fun createFromParcel(parcel: Parcel): Geo_Offline_Object {
            return Geo_Offline_Object(parcel)
        }

        override fun newArray(size: Int): Array<Geo_Offline_Object?> {
            return arrayOfNulls(size)
        }
    }
}
