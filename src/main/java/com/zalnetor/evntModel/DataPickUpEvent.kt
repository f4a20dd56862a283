/*
 * Bundles a message, a PickUp_Object and status values into one event, exposing the object as
 * pick_up_obj.
 */
package com.zalnetor.evntModel

import com.zalnetor.model.PickUp_Object

class DataPickUpEvent (  val message: String, flag_obj: PickUp_Object, val flag_status : String,val is_from_cancel : Boolean,val status : Boolean) {
    val pick_up_obj: PickUp_Object = flag_obj
}
