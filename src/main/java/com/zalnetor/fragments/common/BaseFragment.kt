/*
 * Base fragment that, in onCreate, stores its host MainActivity and that activity's resources in
 * two fields for subclasses to use.
 */
package com.zalnetor.fragments.common

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.Fragment
import com.zalnetor.activities.MainActivity

open class BaseFragment : Fragment() {

    lateinit var mActivity: MainActivity
    lateinit var mResources: Resources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is any other activity, and reading either lateinit field
        // before onCreate runs throws as well.
        mActivity = activity as MainActivity
        mResources = mActivity.resources
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
