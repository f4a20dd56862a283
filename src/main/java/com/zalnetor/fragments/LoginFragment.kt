/*
 * Shows a login form, fills it from a stored remembered-user row, and sends the credentials with
 * device details to a login web call. onViewCreated wires the button and starts an asynchronous
 * Firebase token fetch that writes token_id, which attemptLogin later puts in the request body. A
 * successful login stores a LoginObject, replaces the remembered row and asks for location
 * permission, and a grant opens MapMenuActivity. When the layout is not locked to portrait, a
 * configuration change inflates the view again and reInitializeView repeats the setup against the
 * new views.
 */
package com.zalnetor.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.example.android02.taxiapp.utility.ConnectionUtil
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.master.permissionhelper.PermissionHelper
import com.zalnetor.R
import com.zalnetor.activities.MapMenuActivity
import com.zalnetor.fragments.common.BaseFragment
import com.zalnetor.model.LoginObject
import com.zalnetor.model.Remember_User_Object
import com.zalnetor.model.response.LoginResponse
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.webservicies.WebApiClient
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite

import kotlinx.android.synthetic.main.fragment_login.*
import kotlinx.android.synthetic.main.fragment_login.view.*
import kotlinx.android.synthetic.clearFindViewByIdCache

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ValidationUtil

/**
 * Lint's hardware-identifier warning is suppressed because attemptLogin reads
 * Settings.Secure.ANDROID_ID.
 */
@SuppressLint("HardwareIds")
class LoginFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the most recently inflated layout, which onConfigurationChanged replaces.
     */
    var rootView: View? = null
    /**
     * Stays null until requestLocationPermissions runs, which is why the permission result is
     * forwarded through a safe call.
     */
    internal var permissionHelper: PermissionHelper? = null
    /**
     * Written later by the Firebase listener; attemptLogin sends whatever value it holds at click
     * time.
     */
    var token_id: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_login, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on lets PermissionHelper call the callback registered in
        // requestLocationPermissions for request code 200.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_login.setOnClickListener(this)


        // querySingle gives null on an empty table; attemptLogin deletes all rows before saving
        // one, so at most one row is read here.
        val rememberObjectIsAvailable = SQLite.select().from(Remember_User_Object::class.java).querySingle()

        if (rememberObjectIsAvailable != null) {

            et_name.setText(rememberObjectIsAvailable.user_name)
            et_password.setText(rememberObjectIsAvailable.user_password)
        }


        // The listener runs when the task completes; a failed task returns early and leaves
        // token_id unchanged.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener {
                if (!it.isSuccessful) {
                    return@OnCompleteListener
                }

                val token = it.result?.token
                token_id = token!!

            })
    }


    /**
     * Must run after the new view is attached: clearFindViewByIdCache drops synthetic lookups
     * still bound to the old view, so et_name and et_password resolve to the new fields.
     */
    fun reInitializeView(view: View) {
        clearFindViewByIdCache()
        view.btn_login.setOnClickListener(this)


        val rememberObjectIsAvailable = SQLite.select().from(Remember_User_Object::class.java).querySingle()

        if (rememberObjectIsAvailable != null) {

            et_name.setText(rememberObjectIsAvailable.user_name)
            et_password.setText(rememberObjectIsAvailable.user_password)
        }


        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener {
                if (!it.isSuccessful) {
                    return@OnCompleteListener
                }

                val token = it.result?.token
                token_id = token!!

            })
    }

    /**
     * Example: manufacturer "samsung" and model "SM-G950F" give "Samsung SM-G950F". When the model
     * already starts with the manufacturer, which is a case-sensitive check, only the capitalized
     * model is returned.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalizeWords(model)
        } else capitalizeWords(manufacturer) + " " + model
    }

    /**
     * Uppercases the first letter at the start and after each whitespace, and other characters
     * keep the pending flag. "1st model" traces to "1St Model", because '1' is copied as is and
     * 's' is the first letter.
     */
    private fun capitalizeWords(phrase: String): String {
        if (TextUtils.isEmpty(phrase)) {
            return phrase
        }
        val chars = phrase.toCharArray()
        var capitalizeWord = true
        val phraseBuilder = StringBuilder()
        for (c in chars) {
            if (capitalizeWord && Character.isLetter(c)) {
                phraseBuilder.append(Character.toUpperCase(c))
                capitalizeWord = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeWord = true
            }
            phraseBuilder.append(c)
        }

        return phraseBuilder.toString()
    }


    /**
     * Only btn_login is handled, and the request is sent only after validation passes.
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.btn_login -> if (validateInputs()) {
                attemptLogin()
            }
        }
    }


    /**
     * The name is checked before the password, so only the first missing field is reported.
     */
    private fun validateInputs(): Boolean {
        if (!ValidationUtil.isRequiredField(et_name.getText().toString())) {
            mActivity.snackMessage(mActivity, getString(R.string.blank_user))
            return false
        } else if (!ValidationUtil.isRequiredField(et_password.getText().toString())) {
            mActivity.snackMessage(mActivity, getString(R.string.blank_pass))
            return false
        }

        return true
    }



    private fun attemptLogin() {
        if (ConnectionUtil.isInternetAvailable(mActivity)) {
            // The name is trimmed but the password is sent exactly as typed.
            val email = et_name.getText().toString().trim()
            val password = et_password.getText().toString()
            // The progress indicator shown here is hidden in both onResponse and onFailure.
            Comman_Methods.isProgressShow(mActivity)


            val pInfo = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)

            val android_id = Settings.Secure.getString(context!!.contentResolver,
                Settings.Secure.ANDROID_ID);


            // The body mixes the credentials and the Firebase token with device data, and
            // record_status and DeviceType are fixed at 1.
            val jsonObject = JsonObject()
            jsonObject.addProperty("username", email)
            jsonObject.addProperty("password", password)
            jsonObject.addProperty("record_status", 1)
            jsonObject.addProperty("DeviceType", 1)
            jsonObject.addProperty("FCMToken", token_id)
            jsonObject.addProperty("app_version", pInfo.versionName)
            jsonObject.addProperty("device_name", getDeviceName())
            jsonObject.addProperty("os_version", Build.VERSION.RELEASE)
            jsonObject.addProperty("device_id", android_id)

            val loginCall = WebApiClient.getInstance(mActivity).getWebApi_without()?.callLoginApi(jsonObject)
            loginCall?.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                        call: Call<LoginResponse>,
                        response: Response<LoginResponse>
                ) {
                    val StatusCode = response.code()

                    // The body is read only for a successful HTTP 200, and any other code shows
                    // "Bad request".
                    if (response.isSuccessful && StatusCode==200) {
                        val status = response.body()?.status
                        val msg = response.body()?.message
                        // The body's status flag separates an accepted login from a server message
                        // shown to the user.
                        if (status!!) {
                            val loginObject = LoginObject()

                            // All remembered rows are cleared on every accepted login, so none
                            // remain unless the checkbox is ticked below.
                            Delete.tables(Remember_User_Object::class.java)

                            loginObject.auth_token = response.body()?.auth_token
                            loginObject.email = response.body()?.email
                            loginObject.name = response.body()?.name
                            loginObject.profile_pic_url = response.body()?.profile_pic_url
                            loginObject.user_id = response.body()?.user_id
                            loginObject.time_Interval = response.body()?.time_Interval
                            loginObject.save()
                            requestLocationPermissions()

                            // Only the user name is stored for remembering.
                            if (cb_remember.isChecked) {
                                val rememberUserObject = Remember_User_Object()

                                rememberUserObject.user_name = et_name.text.toString()
                                rememberUserObject.save()
                            }

                        } else {
                            // A server message carrying the resolver's hostname error is shown as
                            // the app's no-internet text.
                            if (msg?.contains("No address associated with hostname")!!) {
                                mActivity.snackMessage(mActivity,
                                        getString(R.string.no_internet))
                            } else {
                                mActivity.snackMessage(mActivity, msg)
                            }
                        }

                    }
                    else{
                        mActivity.snackMessage(mActivity,
                                "Bad request")
                    }
                    // Reached after every response branch, so the indicator closes whatever the
                    // outcome.
                    Comman_Methods.isProgressHide()
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    // Network and conversion errors arrive here with the throwable's message
                    // appended.
                    mActivity.snackMessage(mActivity, "Failure " + t.message)
                }
            })
        } else {
            mActivity.snackMessage(mActivity, getString(R.string.no_internet))
        }
    }

    /**
     * A grant finishes this activity and opens MapMenuActivity. A plain denial does nothing and
     * leaves the user on the login screen, while a system denial opens the app's settings page.
     */
    private fun requestLocationPermissions() {
        permissionHelper = PermissionHelper(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 200)
        permissionHelper?.request(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                mActivity.finish()
                mActivity.startActivity(Intent(mActivity, MapMenuActivity::class.java))
            }

            override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {}

            override fun onPermissionDenied() {}

            override fun onPermissionDeniedBySystem() {
                permissionHelper!!.openAppDetailsActivity()
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Skipped when the portrait_only resource is true.
        if (!mActivity.resources.getBoolean(R.bool.portrait_only)) {
            // The fragment's own root is emptied and the layout is inflated into it again, because
            // the new configuration may select a different fragment_login resource.
            val view = view as ViewGroup?
            view!!.removeAllViews()
            val inflater = mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // onCreateView inflates with attachToRoot false, so the result must be added
            // explicitly before reInitializeView looks up its children.
            rootView = onCreateView(inflater, view, null)
            view.addView(rootView)
            reInitializeView(rootView!!)
        }
    }

}
