/*
 * DBFlow model holding a user's id, name and password.
 */
package com.zalnetor.model

import com.raizlabs.android.dbflow.structure.BaseModel

class Remember_User_Object : BaseModel() {

    var user_id: Int = 0


    var user_name: String = ""

    var user_password: String = ""
}
