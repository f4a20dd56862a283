/*
 * Shows a splash layout and, after 2000 ms, either opens MapMenuActivity when a logged-in user is
 * stored or shows LoginFragment. One handler is shared so onDestroyView can cancel the delayed
 * routing posted in onViewCreated.
 */
package com.zalnetor.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnetor.R
import com.zalnetor.activities.MapMenuActivity
import com.zalnetor.fragments.common.BaseFragment
import com.zalnetor.utility.Comman_Methods

import unnamed.AnimationType
import unnamed.addFragment

class SplashFragment : BaseFragment() {

    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback, so routing never runs after the view is
        // gone.
        handler.removeCallbacksAndMessages(null)


    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handler.postDelayed({

            //open fragment after 2 sec from current fragment
            val userActiveObject = Comman_Methods.getLoginUser()
            // The current activity is finished before MapMenuActivity starts, so back does not
            // return to the splash.
            if (userActiveObject != null) {
                mActivity.finish()
                mActivity.startActivity(Intent(mActivity, MapMenuActivity::class.java))
            } else {

                // With no stored login, LoginFragment is added with a fade animation.
                mActivity.addFragment(LoginFragment(), false, true,AnimationType.fadeInfadeOut)

            }

        }, 2000)
    }
}
