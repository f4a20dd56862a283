/*
 * Groups a job id, status string, LatLng position and flag count into one event.
 */
package com.zalnetor.evntModel

import com.google.android.gms.maps.model.LatLng

class UpdateJobEvent ( val job_id : String, val flag_status : String, val isFromDeliver : Boolean, val latlang : LatLng,val no_of_flags : Int)
