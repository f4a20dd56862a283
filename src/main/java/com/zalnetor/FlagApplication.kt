/*
 * Initializes DBFlow when the application process starts, before any activity is created.
 */
package com.zalnetor

import android.app.Application
import com.raizlabs.android.dbflow.config.FlowManager

class FlagApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        FlowManager.init(this)
    }
}
