/*
 * Tells whether the system's active network is connected; when there is no active network at all,
 * the null-safe comparison gives false.
 */
package com.example.android02.taxiapp.utility

import android.content.Context
import android.net.ConnectivityManager

object ConnectionUtil {

    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
