/*
 * Records one image path for a pickup job; image_id auto-increments so a job can own many rows,
 * which OfflineService matches by job_id and deletes after a successful upload.
 */
package com.zalnetor.model.offlineModels

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = com.zalnetor.database.FlagDataBase::class)
class PickUP_Uri_Offline_Object(
        @Column
        var job_id: Int? = 0,
        @Column
        var image_path: String = "",
        @PrimaryKey(autoincrement = true)
        var image_id: Int = 0) : BaseModel()
