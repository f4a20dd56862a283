/*
 * Hosts the app's fragments in the container view of activity_main, opens on the splash screen,
 * and shows short snackbar messages over that container.
 */
package com.zalnetor.activities

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import com.zalnetor.R
import com.zalnetor.fragments.SplashFragment
import unnamed.AnimationType
import unnamed.addFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // After recreation the fragment manager restores its fragments by itself; adding the
        // splash again would replace the restored screen with a new splash.
        if (savedInstanceState == null) {
            addFragment(SplashFragment(), false, true, AnimationType.fadeInfadeOut)
        }
    }

    fun snackMessage(activity: Activity, message: String?) {
        Snackbar.make(activity.findViewById(R.id.container), message!!, Snackbar.LENGTH_SHORT).show()
    }
}
