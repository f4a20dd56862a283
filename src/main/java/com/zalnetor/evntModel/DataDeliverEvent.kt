/*
 * Bundles a message, a Delivery_Object and status values into one read-only event.
 */
package com.zalnetor.evntModel

import com.zalnetor.model.Delivery_Object

class DataDeliverEvent ( val message : String,  val flag_obj : Delivery_Object, val flag_status:String,val is_from_success : Boolean,val status : Boolean)
