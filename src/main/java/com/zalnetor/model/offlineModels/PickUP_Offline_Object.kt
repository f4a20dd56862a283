/*
 * Holds one pickup update recorded while offline as a FlagDataBase row; OfflineService sends it
 * with its images to the pickup endpoint and deletes it on success.
 */
package com.zalnetor.model.offlineModels

import com.raizlabs.android.dbflow.annotation.ColumnIgnore
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = com.zalnetor.database.FlagDataBase::class)
class PickUP_Offline_Object(
    var completed_flags: Int = 0,
    var job_id: String? = null,
    var flag_selected: Int = 0,
    var user_id: String = "",
    var flag_status: String = "",
    var notes: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var deliverydate: String = "",
    var file_path_single: String = "") : BaseModel() {


    constructor() : this(0,null,0, "", "", "",
            0.0, 0.0, "","") {
    }

    /**
     * Not persisted; the service finds a pickup's images in PickUP_Uri_Offline_Object by job_id.
     */
    @ColumnIgnore
    var uris = ArrayList<Uri_Offline_Object>()

}
