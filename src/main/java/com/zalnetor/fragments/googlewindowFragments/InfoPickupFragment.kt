/*
 * Shows the pickup details of one job in a dialog-style screen and records its pickup result,
 * either by uploading it or, with no connection, by storing it in the local SQLite tables. The
 * fragment receives a PickUp_Object through newInstance and fills the view from it, from stored
 * offline image rows and from job image rows. Flag checkboxes in FlagLocationAdapter and the
 * select-all box change flag_obj.flag_selected, and the save button reads that count to choose a
 * status. Picked photos arrive in onActivityResult into imagePaths, a list that ImageAdapter
 * shares and edits. Results leave the screen as DataPickUpEvent or UpdateJobLocationEvent posts on
 * the default EventBus.
 */
package com.zalnetor.fragments.googlewindowFragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView

import com.app.youdance.utility.loadFrescoImageFromFile
import com.example.android02.taxiapp.utility.ConnectionUtil
import com.example.easywaylocation.EasyWayLocation
import com.example.easywaylocation.Listener
import com.facebook.drawee.view.SimpleDraweeView
import com.fxn.pix.Pix
import com.google.gson.JsonObject
import com.master.permissionhelper.PermissionHelper
import com.zalnetor.R
import com.zalnetor.activities.MapMenuActivity
import com.zalnetor.evntModel.DataPickUpEvent
import com.zalnetor.evntModel.UpdateJobLocationEvent
import com.zalnetor.fragments.FullImageFragment
import com.zalnetor.fragments.common.MapBaseFragment
import com.zalnetor.interface_.OkListner
import com.zalnetor.model.JobImageObject
import com.zalnetor.model.JobImageObject_Table
import com.zalnetor.model.PickUp_Object
import com.zalnetor.model.offlineModels.PickUP_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object_Table
import com.zalnetor.model.response.CommonResponse
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.utility.CommonKeysKt.DELIVER_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.DELIVER_INCOMPLETE_MESSAGE
import com.zalnetor.utility.CommonKeysKt.INPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_TIME_FORMAT
import com.zalnetor.utility.CommonKeysKt.PICKUP_ASSIGNED
import com.zalnetor.utility.CommonKeysKt.PICKUP_COMPLETE
import com.zalnetor.utility.CommonKeysKt.PICKUP_INCOMPLETE
import com.zalnetor.utility.CommonKeysKt.PICKUP_SUCCESS
import com.zalnetor.webservicies.WebApiClient
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.deliver_map_dialog.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.AnimationType
import unnamed.ValidationUtil
import unnamed.addFragment

/**
 * Bundle key under which newInstance stores the PickUp_Object and loadArguments reads it back.
 */
private const val ARG_PARAM1 = "param1"

/**
 * Acts as its own click listener for the save, cancel, camera and location buttons, and as the
 * EasyWayLocation Listener so it can start location updates.
 */
class InfoPickupFragment : MapBaseFragment(), View.OnClickListener, Listener {

    /**
     * Set by loadArguments at the start of onViewCreated, so any use before that throws. Its
     * flag_selected, completed_flags and flag_status fields are read and written by this fragment
     * and by both adapters.
     */
    lateinit var flag_obj: PickUp_Object
    private var imagePart: MultipartBody.Part? = null
    internal var permissionHelper: PermissionHelper? = null

    lateinit var easyWayLocation: EasyWayLocation
    /**
     * Rebuilt on every submitPickUp call; it holds one multipart "Images" entry per image file
     * found on disk.
     */
    private val imageParts: ArrayList<MultipartBody.Part> = ArrayList()
    /**
     * Local paths or stored image URLs shown in the image list. The same list object is handed to
     * ImageAdapter, so a photo removed there is also gone from what save uploads or stores.
     */
    private val imagePaths: ArrayList<String> = ArrayList()

    companion object {
        // The object is put in the arguments as a Parcelable, so it can be read back when the
        // fragment is rebuilt from its arguments.
        fun newInstance(flag_obj: PickUp_Object): InfoPickupFragment {
            val args = Bundle()
            args.putParcelable(ARG_PARAM1, flag_obj)
            val fragment = InfoPickupFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.deliver_map_dialog, container, false)
    }

    /**
     * Stops location updates started in locationOn; easyWayLocation is assigned in onViewCreated,
     * so the view must have been created before this runs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        easyWayLocation.endUpdates()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: every following line reads flag_obj.
        loadArguments()
        // The selection count starts at zero each time the view is built, so checks from an
        // earlier visit are not carried over; the adapter can raise it again from completed_flags.
        flag_obj.flag_selected = 0;
        flag_obj.update();
        easyWayLocation = EasyWayLocation(mActivity)
        easyWayLocation.setListener(this)

        // A job with one flag needs no per-flag choice: the list and the select-all box are hidden
        // and the single flag counts as selected. For example, number_of_flags 1 gives
        // flag_selected 1 before any save.
        if (flag_obj.number_of_flags == 1) {
            tv_no_flags_key.text = "No of flag(s): " + flag_obj.number_of_flags
            rv_flag_location.setVisibility(GONE)
            cb_flag_select.setVisibility(GONE)
            flag_obj.flag_selected = 1
            flag_obj.save()
        } else {
            rv_flag_location.setVisibility(VISIBLE)
            cb_flag_select.setVisibility(VISIBLE)
            setupFlagList()
        }

        // With no connection, the image paths stored by an earlier offline save for this job are
        // shown again, so the user sees what will be kept.
        if (!ConnectionUtil.isInternetAvailable(mActivity)) {
            val arrPickUPImageOfflineObject =
                SQLite.select().from(PickUP_Uri_Offline_Object::class.java)
                    .where(PickUP_Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt()))
                    .queryList() as ArrayList<PickUP_Uri_Offline_Object>
            // Converting through a HashSet removes repeated paths but does not keep their order,
            // so images may appear in a different order than they were stored.
            if (arrPickUPImageOfflineObject.size > 0) {
                for (i in arrPickUPImageOfflineObject.indices) {
                    imagePaths.add(arrPickUPImageOfflineObject[i].image_path)
                    // drop duplicate paths
                    val imagesList: Set<String> = HashSet(imagePaths)
                    imagePaths.clear()
                    imagePaths.addAll(imagesList)
                }
            }
        }

        if (flag_obj.notes != null) {
            et_notes.setText(flag_obj.notes)
        } else {
            et_notes.setText("")
        }

        // Job image rows are read whether or not there is a connection and are merged into the
        // same list, again without repeats.
        val jobImageObject = SQLite.select().from(JobImageObject::class.java)
            .where(JobImageObject_Table.job_id.eq(flag_obj.job_id?.toInt()!!))
            .queryList() as ArrayList<JobImageObject>
        if (jobImageObject.size > 0) {
            for (i in jobImageObject.indices) {
                imagePaths.add(jobImageObject[i].image_url)
                // drop duplicate paths
                val imagesList: Set<String> = HashSet(imagePaths)
                imagePaths.clear()
                imagePaths.addAll(imagesList)
            }
        }

        setupImageList(imagePaths)

        // A completed pickup is read-only: saving, status choice, note editing, the camera and the
        // location update are all hidden or disabled, and the stored status text is shown instead.
        if (flag_obj.flag_status == PICKUP_COMPLETE) {
            btn_save.visibility = GONE
            tv_status_value.visibility = VISIBLE
            rg_status.visibility = INVISIBLE
            et_notes.isEnabled = false
            img_camera.visibility = GONE
            img_lcation.visibility = GONE
        } else {
            tv_status_value.visibility = GONE
            rg_status.visibility = VISIBLE
            et_notes.isEnabled = true
            btn_save.visibility = VISIBLE
            img_camera.visibility = VISIBLE
            img_lcation.visibility = VISIBLE
        }

        setupFlagList()

        tv_address.text = flag_obj.address
        tv_no_get.text = "" + flag_obj.gatecode

        // The stored date is parsed with INPUT_DATE_FORMAT and shown as a date part and a time
        // part. The time formatter is set to the device's default time zone. If parsing fails, the
        // error is printed and the date field keeps its layout text.
        try {
            if (flag_obj.date != null) {
                val inputFormat =
                    SimpleDateFormat(INPUT_DATE_FORMAT)

                val outputFormat =
                    SimpleDateFormat(OUTPUT_DATE_FORMAT)
                val outputFormatTime =
                    SimpleDateFormat(OUTPUT_TIME_FORMAT)
                val date =
                    inputFormat.parse(flag_obj.date)
                val str = outputFormat.format(date)
                outputFormatTime.timeZone = TimeZone.getDefault()
                val strTime = outputFormatTime.format(date)
                tv_date_value.text = str + " Time: " + strTime
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tv_flag_value.text = flag_obj.flag_location

        // The list is hidden when there are no images, for example when both the offline rows and
        // the job image rows for this job are empty.
        if (imagePaths.size > 0) {
            rv_image_list.visibility = VISIBLE
        } else {
            rv_image_list.visibility = GONE
        }

        btn_save.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        img_camera.setOnClickListener(this)
        img_lcation.setOnClickListener(this)
        // Pre-checks the incomplete option only when the stored status is PICKUP_INCOMPLETE;
        // otherwise no radio button is checked, and save asks the user to choose one.
        rb_incomplete.isChecked = flag_obj.flag_status == PICKUP_INCOMPLETE

    }

    /**
     * Save checks, in order: a status was chosen, flags were selected, and for an incomplete
     * result notes are present. Only then does it branch on connectivity to store locally or
     * upload.
     */
    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.btn_save -> {
                val checkedRadioButtonId = rg_status.checkedRadioButtonId
                if (checkedRadioButtonId != -1) {
                    // Sets flag_selected for a single-flag job before validateFlags, so that check
                    // cannot fail for it.
                    if (flag_obj.number_of_flags == 1) {
                        flag_obj.flag_selected = 1
                        flag_obj.save()
                    }

                    if (validateFlags()) {
                        when (checkedRadioButtonId) {
                            R.id.rb_incomplete -> {
                                if (ValidationUtil.isRequiredField(et_notes.text.toString())) {
                                    // Offline incomplete save: the date is reformatted to
                                    // DELIVER_DATE_FORMAT in US locale, a PickUP_Offline_Object is
                                    // filled from the form and current location, and the image
                                    // rows for the job are replaced.
                                    if (!ConnectionUtil.isInternetAvailable(mActivity)) {
                                        val currentDate = Comman_Methods.getcurrentDate()
                                        val input =
                                            SimpleDateFormat(INPUT_DATE_FORMAT)
                                        val output = SimpleDateFormat(
                                            DELIVER_DATE_FORMAT,
                                            Locale.US
                                        )
                                        val formattedDate = output.format(input.parse(currentDate))
                                        val modelPickUp = PickUP_Offline_Object()
                                        modelPickUp.deliverydate = formattedDate
                                        modelPickUp.job_id = flag_obj.job_id
                                        modelPickUp.user_id =
                                            Comman_Methods.getLoginUser()?.user_id!!
                                        modelPickUp.flag_status = PICKUP_INCOMPLETE
                                        modelPickUp.notes = et_notes.text.toString()
                                        modelPickUp.latitude = easyWayLocation.getLatitude()
                                        modelPickUp.longitude = easyWayLocation.getLongitude()
                                        modelPickUp.flag_selected = flag_obj.flag_selected
                                        modelPickUp.completed_flags = flag_obj.flag_selected

                                        // Deletes all earlier image rows for this job before
                                        // writing the current list, so the stored rows match
                                        // imagePaths exactly, including removals made in the image
                                        // list.
                                        SQLite.select().from(PickUP_Uri_Offline_Object::class.java).where(PickUP_Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt())).queryList().forEach { it.delete() }

                                        for (i in imagePaths.indices) {
                                            var modelUri =
                                                PickUP_Uri_Offline_Object()
                                            // Overwritten on each pass, so file_path_single ends
                                            // up holding the last path in the list, and it stays
                                            // unset when the list is empty.
                                            modelPickUp.file_path_single = imagePaths[i]
                                            modelUri.image_path = imagePaths[i]
                                            modelUri.job_id = flag_obj.job_id?.toInt()
                                            modelUri.save()
                                        }
                                        modelPickUp.save()
                                        flag_obj.flag_status = PICKUP_INCOMPLETE
                                        flag_obj.save()
                                        postEvent(
                                            DataPickUpEvent(
                                                DELIVER_INCOMPLETE_MESSAGE,
                                                flag_obj,
                                                PICKUP_INCOMPLETE,
                                                false,
                                                true
                                            )
                                        )
                                    } else {
                                        submitPickUp(PICKUP_INCOMPLETE)
                                    }
                                } else {
                                    mActivity.snackMessage(getString(R.string.add_notes))
                                }
                            }
                            else -> {

                                // Offline complete-or-partial save. The stored status depends on
                                // how many flags are selected. For example, with 3 flags, 3
                                // selected gives PICKUP_COMPLETE and 2 selected gives
                                // PICKUP_ASSIGNED. A single-flag job is always complete.
                                if (!ConnectionUtil.isInternetAvailable(mActivity)) {
                                    val status: String

                                    if (flag_obj.number_of_flags == 1) {
                                        status = PICKUP_COMPLETE
                                        flag_obj.flag_status = PICKUP_COMPLETE
                                        flag_obj.completed_flags = flag_obj.number_of_flags
                                    } else {
                                        when {
                                            flag_obj.number_of_flags == flag_obj.flag_selected -> {
                                                status = PICKUP_COMPLETE
                                                flag_obj.flag_status = PICKUP_COMPLETE
                                            }
                                            else -> {
                                                status = PICKUP_ASSIGNED
                                                flag_obj.flag_status = PICKUP_ASSIGNED
                                            }
                                        }
                                        // For several flags, the selected count becomes the
                                        // completed count; FlagLocationAdapter later shows that
                                        // many flags as checked and locked.
                                        flag_obj.completed_flags = flag_obj.flag_selected
                                    }
                                    flag_obj.save()
                                    val currentDate = Comman_Methods.getcurrentDate()
                                    val input =
                                        SimpleDateFormat(
                                            INPUT_DATE_FORMAT
                                        )
                                    val output = SimpleDateFormat(
                                        DELIVER_DATE_FORMAT,
                                        Locale.US
                                    )
                                    val formattedDate = output.format(input.parse(currentDate))
                                    val modelPickUp = PickUP_Offline_Object()
                                    modelPickUp.deliverydate = formattedDate
                                    modelPickUp.job_id = flag_obj.job_id
                                    modelPickUp.user_id = Comman_Methods.getLoginUser()?.user_id!!
                                    modelPickUp.flag_status = status
                                    flag_obj.completed_flags = flag_obj.flag_selected
                                    modelPickUp.notes = et_notes.text.toString()
                                    modelPickUp.latitude = easyWayLocation.getLatitude()
                                    modelPickUp.longitude = easyWayLocation.getLongitude()
                                    modelPickUp.flag_selected = flag_obj.flag_selected
                                    modelPickUp.completed_flags = flag_obj.flag_selected

                                    SQLite.select().from(PickUP_Uri_Offline_Object::class.java).where(PickUP_Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt())).queryList().forEach { it.delete() }

                                    for (i in imagePaths.indices) {
                                        var modelUri =
                                            PickUP_Uri_Offline_Object()
                                        modelPickUp.file_path_single = imagePaths[i]
                                        modelUri.image_path = imagePaths[i]
                                        modelUri.job_id = flag_obj.job_id?.toInt()
                                        modelUri.save()
                                    }
                                    modelPickUp.save()
                                    // Unlike the incomplete branch, this one posts PICKUP_SUCCESS
                                    // as the message together with the status worked out above.
                                    postEvent(
                                        DataPickUpEvent(
                                            PICKUP_SUCCESS,
                                            flag_obj,
                                            status,
                                            false,
                                            true
                                        )
                                    )
                                } else {
                                    // Online save uses the same status rule as the offline branch
                                    // but leaves flag_obj unchanged here; the result arrives
                                    // through the event posted by submitPickUp.
                                    val status: String
                                    when {
                                        flag_obj.number_of_flags != 1 -> {
                                            status = if (flag_obj.number_of_flags == flag_obj.flag_selected)
                                                PICKUP_COMPLETE
                                            else
                                                PICKUP_ASSIGNED
                                        }
                                        else -> {
                                            status = PICKUP_COMPLETE
                                        }
                                    }
                                    submitPickUp(status)
                                }
                            }
                        }
                    }
                } else {
                    mActivity.snackMessage(getString(R.string.select_eve))
                }
            }
            // Cancel posts an event with an empty message and the unchanged status; its fourth
            // argument is true here, whereas the save paths pass false.
            R.id.btn_cancel -> {
                postEvent(
                    DataPickUpEvent("", flag_obj, flag_obj.flag_status!!, true, true)
                )
            }

            // The camera opens the image picker only through the permission callback, once storage
            // and camera access are granted.
            R.id.img_camera -> {
                requestPermissions()
            }

            // Asks for confirmation, then sends the current location as the job's position when
            // online.
            R.id.img_lcation -> {
                Comman_Methods.commonDialog(
                    mActivity,
                    getString(R.string.update_geo_code),
                    object : OkListner {
                        override fun okClickListener() {
                            if (ConnectionUtil.isInternetAvailable(mActivity)) {
                                callUpdateGeocodeApi()
                            } else {
                                mActivity.snackMessage(getString(R.string.no_internet))
                            }
                        }
                    })
            }

        }
    }

    private fun postEvent(dataPickUpEvent: DataPickUpEvent) {
        EventBus.getDefault().post(dataPickUpEvent)
    }

    /**
     * Blocks saving a multi-flag job with no flag checked. For example, 4 flags with flag_selected
     * 0 shows the flag_selection message built with the count 4.
     */
    private fun validateFlags(): Boolean {
        if (flag_obj.number_of_flags != 1 && flag_obj.flag_selected == 0) {
            mActivity.snackMessage(getString(R.string.flag_selection, flag_obj.number_of_flags))
            return false
        }
        return true
    }

    /**
     * Called by EasyWayLocation; updates start only while a listener is registered, and
     * onViewCreated registers this fragment.
     */
    override fun locationOn() {
        if (easyWayLocation.mListener == null) return
        easyWayLocation.beginUpdates()
    }

    override fun onPositionChanged() {
    }

    private fun loadArguments() {
        val args = arguments
        flag_obj = args!!.getParcelable(ARG_PARAM1)
    }

    /**
     * Allows at most four images in total: the picker is limited to the remaining slots. For
     * example, 1 image already listed lets 3 more be picked. Request code 200 is the one
     * onActivityResult handles.
     */
    private fun pickImages() {
        when {
            imagePaths.size < 4 -> Pix.start(this, 200, 4 - imagePaths.size) // Number of images to restrict selection count
            else -> {
                mActivity.snackMessage("You reached maximum limit to select photos.")
            }
        }
    }

    /**
     * Builds a multipart request from the form and sends it with the token client. The outcome is
     * reported through a DataPickUpEvent carrying the same status that was requested.
     */
    private fun submitPickUp(status: String) {
        if (ConnectionUtil.isInternetAvailable(mActivity)) {
            Comman_Methods.isProgressShow(mActivity)
            val currentDate = Comman_Methods.getcurrentDate()
            val input =
                SimpleDateFormat(INPUT_DATE_FORMAT)
            val output = SimpleDateFormat(
                DELIVER_DATE_FORMAT,
                Locale.US
            )
            val formattedDate = output.format(input.parse(currentDate))
            val jobId: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), flag_obj.job_id)

            // Each listed path that exists as a file is compressed through
            // Comman_Methods.compressImage and attached as an "Images" part. Paths with no file
            // behind them are skipped.
            val mediaType = MediaType.parse("image/*")
            imageParts.clear()
            if (imagePaths.size > 0) {
                for (i in imagePaths.indices) {
                    val myFile = File(imagePaths[i])
                    val compressFile: File
                    if (myFile.exists()) {
                        compressFile = File(Comman_Methods.compressImage(imagePaths[i]))
                    } else {
                        continue
                    }
                    val requestFile: RequestBody =
                        RequestBody.create(mediaType, compressFile)
                    imagePart =
                        MultipartBody.Part.createFormData("Images", compressFile.name, requestFile)
                    imageParts.add(imagePart!!)
                }
            } else {
                // When there are no images at all, a single empty "Images" field is sent in their
                // place.
                imagePart = MultipartBody.Part.createFormData("Images", "")
                imageParts.add(imagePart!!)
            }

            val userId: RequestBody =
                RequestBody.create(
                    MediaType.parse("text/plain"),
                    Comman_Methods.getLoginUser()?.user_id
                )
            val flagStatus: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), status)
            val notes: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), et_notes.text.toString())
            val latitude: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.getLatitude().toString())
            val longitude: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.getLongitude().toString())
            val pickupDate: RequestBody =
                RequestBody.create(MediaType.parse("text/plain"), formattedDate)
            // A single-flag job always sends "1"; otherwise the number of checked flags is sent as
            // text.
            val flagSelected: RequestBody =
                RequestBody.create(
                    MediaType.parse("text/plain"),
                    if (flag_obj.number_of_flags == 1)
                        "1"
                    else flag_obj.flag_selected.toString()
                )

            val call: Call<CommonResponse>? =
                WebApiClient.getInstance(mActivity).webApi_with_Token_MultiPart?.callPickUpApi(
                    jobId,
                    userId,
                    flagStatus,
                    imageParts,
                    notes,
                    latitude,
                    longitude,
                    pickupDate,
                    flagSelected
                )
            // enqueue runs asynchronously, and both callbacks hide the progress indicator that was
            // shown above.
            call?.enqueue(object : Callback<CommonResponse> {
                override fun onResponse(
                    call: Call<CommonResponse>,
                    response: Response<CommonResponse>
                ) {
                    // An event is posted only for HTTP 200. Its last argument mirrors the body's
                    // status flag, true or false. Other codes, including other 2xx codes, hide the
                    // progress indicator without posting anything.
                    val statusCode = response.code()
                    when {
                        response.isSuccessful -> {
                            when {
                                statusCode == 200 -> {
                                    when {
                                        response.body()?.status!! -> {
                                            postEvent(
                                                DataPickUpEvent(
                                                    response.body()?.message!!,
                                                    flag_obj,
                                                    status,
                                                    false,
                                                    true
                                                )
                                            )
                                        }
                                        else -> {
                                            postEvent(
                                                DataPickUpEvent(
                                                    response.body()?.message!!,
                                                    flag_obj,
                                                    status,
                                                    false,
                                                    false
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Comman_Methods.isProgressHide()
                }

                // Network or conversion failures show the exception message in a snackbar; no
                // event is posted, so the screen stays open.
                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    mActivity.snackMessage("Failure ${t.message}")
                }

            })
        } else {
            mActivity.snackMessage(resources.getString(R.string.no_internet))
        }
    }


    /**
     * Builds a new horizontal adapter over the given list each time it is called, so calling it
     * again shows the current contents.
     */
    private fun setupImageList(imagePaths: ArrayList<String>) {
        rv_image_list.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rv_image_list.adapter = ImageAdapter(mActivity, imagePaths, flag_obj)
    }

    /**
     * Asks for storage read/write and camera permissions with request code 100. Only full approval
     * leads to the picker. A system-level denial opens the app's settings page, and other denials
     * do nothing.
     */
    private fun requestPermissions() {
        permissionHelper = PermissionHelper(
            this,
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), 100
        )
        permissionHelper?.request(object : PermissionHelper.PermissionCallback {
            override fun onPermissionDenied() {
            }

            override fun onPermissionGranted() {

                pickImages()
            }

            override fun onIndividualPermissionGranted(grantedPermission: Array<out String>) {
            }

            override fun onPermissionDeniedBySystem() {
                permissionHelper!!.openAppDetailsActivity()
            }

        })
    }


    /**
     * Shows the flags in a three-column grid. The select-all box sets flag_selected to either all
     * flags or zero, stores it, and rebuilds the adapter so every row starts checked or unchecked
     * to match.
     */
    private fun setupFlagList() {
        rv_flag_location.layoutManager = GridLayoutManager(mActivity, 3)
        rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, false)
        cb_flag_select.setOnClickListener {
            when {
                cb_flag_select.isChecked -> {
                    flag_obj.flag_selected = flag_obj.number_of_flags
                    flag_obj.update()
                    rv_flag_location.adapter?.notifyDataSetChanged()
                    rv_flag_location.layoutManager = GridLayoutManager(mActivity, 3)
                    rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, true)
                }
                else -> {
                    flag_obj.flag_selected = 0
                    flag_obj.update()
                    rv_flag_location.adapter?.notifyDataSetChanged()
                    rv_flag_location.layoutManager = GridLayoutManager(mActivity, 3)
                    rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, false)
                }
            }
        }
    }

    /**
     * One checkbox per flag, whose clicks adjust flag_obj.flag_selected by one and keep the
     * select-all box in sync. selectAll gives the starting check state of every row before
     * completed flags override it.
     */
    inner class FlagLocationAdapter(
        private val mActivity: MapMenuActivity,
        val flag_obj: PickUp_Object,
        private val selectAll: Boolean
    ) :
        RecyclerView.Adapter<FlagLocationAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cv_flag_location = view.findViewById<CheckBox>(R.id.cv_flag_location)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.row_flag_location, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            // The row count equals number_of_flags, so a job with 5 flags shows "Flag 1" to "Flag
            // 5".
            return flag_obj.number_of_flags
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.cv_flag_location.setText("Flag " + (position + 1))
            holder.cv_flag_location.isChecked = selectAll

            // Flags already completed are shown checked and locked, and the selection is raised to
            // at least that count. For example, completed_flags 2 locks positions 0 and 1 and
            // makes flag_selected at least 2.
            val result = flag_obj.completed_flags
            if (result > 0 && position < result) {
                flag_obj.flag_selected = maxOf(flag_obj.flag_selected, result)
                flag_obj.update()
                holder.cv_flag_location.isChecked = true
                holder.cv_flag_location.isEnabled = false
            } else if (flag_obj.flag_status == PICKUP_COMPLETE && flag_obj.completed_flags == 0) {
                holder.cv_flag_location.isChecked = true
                holder.cv_flag_location.isEnabled = false
                flag_obj.flag_selected = flag_obj.number_of_flags
                flag_obj.update()
            } else {
                holder.cv_flag_location.isEnabled = true
            }

            // Each click stores the new count at once. Checking the last open flag also checks the
            // select-all box, and unchecking any flag clears it.
            holder.cv_flag_location.setOnClickListener {
                when {
                    holder.cv_flag_location.isChecked -> {
                        flag_obj.flag_selected = flag_obj.flag_selected + 1
                        flag_obj.update()
                        if (flag_obj.flag_selected == flag_obj.number_of_flags) {
                            cb_flag_select.isChecked = true
                        }
                    }
                    else -> {
                        flag_obj.flag_selected = flag_obj.flag_selected - 1
                        flag_obj.update()
                        cb_flag_select.isChecked = false
                    }
                }
            }
        }
    }

    /**
     * Not an inner class, so it reaches the fragment only through the list and object passed in.
     * photos is the same list as the fragment's imagePaths.
     */
    open class ImageAdapter(
        val mActivity: MapMenuActivity,
        val photos: ArrayList<String>,
        private val flag_obj: PickUp_Object
    ) :
        RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val sdv_image = itemView.findViewById<SimpleDraweeView>(R.id.sdv_image)
            val img_clear = itemView.findViewById<ImageView>(R.id.img_clear)
            private val flLayout = itemView.findViewById<FrameLayout>(R.id.fl_image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(mActivity)
                .inflate(R.layout.row_image_dialog, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return photos.size
        }

        /**
         * Tapping a thumbnail opens FullImageFragment for that path; the clear icon is hidden when
         * the pickup is complete.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val file = File(photos[position]);
            loadFrescoImageFromFile(
                holder.sdv_image,
                mActivity,
                file,
                1
            )

            holder.sdv_image.setOnClickListener {
                mActivity.addFragment(
                    FullImageFragment.newInstance(photos[position]),
                    true, true, AnimationType.fadeInfadeOut
                )
            }

            when {
                flag_obj.flag_status == PICKUP_COMPLETE -> {
                    holder.img_clear.visibility = GONE
                }
                else -> {
                    holder.img_clear.visibility = VISIBLE
                    // Removes the path from the shared list, so it also drops out of the
                    // fragment's next save or upload. The size check stops removal from an empty
                    // list.
                    holder.img_clear.setOnClickListener {
                        when {
                            photos.size > 0 -> {
                                photos.removeAt(position)
                                notifyItemRemoved(position)
                            }
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Handles results from the image picker started in pickImages (request 200). The chosen paths
     * are appended to imagePaths and the list is rebuilt. A null result, as when the picker is
     * closed, changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            200 -> if (data != null) {
                imagePaths.addAll(data.getStringArrayListExtra(Pix.IMAGE_RESULTS))
                when {
                    imagePaths.size > 0 -> {
                        rv_image_list.visibility = VISIBLE
                        setupImageList(imagePaths)
                    }
                }
            }
        }
    }

    /**
     * Sends job id, user id and the current coordinates as JSON.
     */
    fun callUpdateGeocodeApi() {
        when {
            ConnectionUtil.isInternetAvailable(mActivity) -> {
                Comman_Methods.isProgressShow(mActivity)
                val jsonObject = JsonObject()

                // The coordinates are read from easyWayLocation when the request is built. The
                // posted UpdateJobLocationEvent reads them again when the response arrives, so the
                // two can differ if the position changed in between.
                jsonObject.addProperty("job_id", flag_obj.job_id)
                jsonObject.addProperty("user_id", Comman_Methods.getLoginUser()?.user_id)
                jsonObject.addProperty("latitude", easyWayLocation.getLatitude())
                jsonObject.addProperty("longitude", easyWayLocation.getLongitude())
                val call = WebApiClient.getInstance(mActivity).webApi_with_Token?.callUpdateGeocodeApi(
                    jsonObject
                )

                call?.enqueue(object : Callback<CommonResponse> {
                    override fun onResponse(
                        call: Call<CommonResponse>,
                        response: Response<CommonResponse>
                    ) {
                        Comman_Methods.isProgressHide()
                        val statusCode = response.code()
                        when {
                            response.isSuccessful -> {
                                when {
                                    statusCode == 200 -> {
                                        val message = response.body()?.message
                                        Comman_Methods.isProgressHide()
                                        mActivity.snackMessage(message)
                                        // Posted only for HTTP 200, so other listeners learn the
                                        // new job position only after the server has accepted it.
                                        EventBus.getDefault().post(
                                            UpdateJobLocationEvent(
                                                true,
                                                easyWayLocation.getLatitude(),
                                                easyWayLocation.getLongitude()
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                        Comman_Methods.isProgressHide()
                        mActivity.snackMessage("Failure ${t.message}")
                    }

                })
            }
            else -> {
                mActivity.snackMessage(resources.getString(R.string.no_internet))
            }
        }
    }

}
