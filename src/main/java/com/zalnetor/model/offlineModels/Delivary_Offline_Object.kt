/*
 * Holds one delivery update saved while offline as a FlagDataBase row until OfflineService uploads
 * it with its images and deletes it after a successful reply.
 */
package com.zalnetor.model.offlineModels

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ColumnIgnore
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = com.zalnetor.database.FlagDataBase::class)
class Delivary_Offline_Object(
    var job_id: String? = null,
    var user_id: String = "",
    var flag_status: String = "",
    var notes: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var deliverydate: String = "",
    var flag_selected: Int =0,
    var image_path_single: String = "",

    @Column
    var completed_flags: Int? = 0) : BaseModel() {


    constructor() : this(null,"", "", "",
            0.0, 0.0, "",0,"",0) {
    }

    /**
     * Not stored with the row; the service finds a delivery's images in Uri_Offline_Object by
     * job_id instead of reading this list.
     */
    @ColumnIgnore
    var uris = ArrayList<Uri_Offline_Object>()

}
