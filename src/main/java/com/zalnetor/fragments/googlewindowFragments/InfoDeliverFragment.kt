/*
 * Shows one delivery stop for a driver and records the driver's result for it, either by uploading
 * to the server or by saving it in the local database when there is no connection. The delivery
 * object is read from the arguments in onViewCreated. It then drives which views are editable, the
 * flag checkbox grid and the photo strip. Photo paths and URLs are gathered in returnValue, which
 * the image adapter shows and edits and the save path uploads or stores. Results go back to the
 * rest of the app as EventBus events rather than return values.
 */
package com.zalnetor.fragments.googlewindowFragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView

import com.app.youdance.utility.loadFrescoImage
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
import com.zalnetor.evntModel.DataDeliverEvent
import com.zalnetor.evntModel.KeyboardMonitorEvent
import com.zalnetor.evntModel.UpdateJobLocationEvent
import com.zalnetor.fragments.FullImageFragment
import com.zalnetor.fragments.common.MapBaseFragment
import com.zalnetor.interface_.OkListner
import com.zalnetor.model.Delivery_Object
import com.zalnetor.model.JobImageObject
import com.zalnetor.model.JobImageObject_Table
import com.zalnetor.model.offlineModels.Delivary_Offline_Object
import com.zalnetor.model.offlineModels.Uri_Offline_Object
import com.zalnetor.model.offlineModels.Uri_Offline_Object_Table
import com.zalnetor.model.response.CommonResponse
import com.zalnetor.utility.CommonKeysKt.ADDRESS_ASSIGNED
import com.zalnetor.utility.CommonKeysKt.DELIVERY_ASSIGNED
import com.zalnetor.utility.CommonKeysKt.DELIVER_COMPLETE
import com.zalnetor.utility.CommonKeysKt.DELIVER_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.DELIVER_INCOMPLETE
import com.zalnetor.utility.CommonKeysKt.DELIVER_INCOMPLETE_MESSAGE
import com.zalnetor.utility.CommonKeysKt.DELIVER_SUCCESS
import com.zalnetor.utility.CommonKeysKt.INPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_TIME_FORMAT
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.webservicies.WebApiClient
import com.raizlabs.android.dbflow.sql.language.SQLite

import gun0912.tedkeyboardobserver.BaseKeyboardObserver
import gun0912.tedkeyboardobserver.TedKeyboardObserver

import java.io.File
import java.text.SimpleDateFormat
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
 * Fragment that edits one Delivery_Object; it also acts as the click listener for its buttons and
 * as the location listener for EasyWayLocation.
 */
class InfoDeliverFragment : MapBaseFragment(), View.OnClickListener, Listener {

    /**
     * Delivery being shown, set by readArguments; the flag adapter and the save path change its
     * flag_selected, completed_flags and flag_status and write them back with save or update.
     */
    lateinit var flag_obj:Delivery_Object
    internal var permissionHelper: PermissionHelper? = null

    /**
     * Location source for the latitude and longitude sent on save and on geocode update; created
     * in onViewCreated and stopped in onDestroyView.
     */
    lateinit var easyWayLocation: EasyWayLocation
    /**
     * Reused for each multipart image part in uploadDelivery; only the copy added to imageParts
     * matters after each step.
     */
    lateinit var imagePart: MultipartBody.Part
    var key_data: KeyboardMonitorEvent? = null
    /**
     * Parts for the current upload; cleared at the start of each uploadDelivery call so a retry
     * does not resend older parts.
     */
    var imageParts = ArrayList<MultipartBody.Part>()
    /**
     * Image sources for this stop: local file paths from the picker or offline table, and server
     * URLs from JobImageObject rows. The same list object is handed to ImageAdapter, so removing a
     * photo there also removes it from what save uploads or stores.
     */
    var returnValue = ArrayList<String>()
    var jobImages = ArrayList<JobImageObject>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.deliver_map_dialog, container, false)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, since every later step reads flag_obj.
        readArguments()
        nv_scroll.isSmoothScrollingEnabled = true

        easyWayLocation = EasyWayLocation(mActivity)
        easyWayLocation.setListener(this)

        // A single-flag stop needs no choice, so the grid and select-all box are hidden and
        // flag_selected is fixed at 1 and saved; otherwise the grid is built so the driver can
        // tick flags.
        if (flag_obj.number_of_flags == 1) {
            tv_no_flags_key.text =
                "No of flag(s): " + flag_obj.number_of_flags.toString()
            rv_flag_location.visibility = View.GONE
            cb_flag_select.visibility = View.GONE
            flag_obj.flag_selected = 1
            flag_obj.save()
        }
        else
        {
            rv_flag_location.visibility = View.VISIBLE
            cb_flag_select.visibility = View.VISIBLE
            setupFlagList()
        }

        // Images already known for this job are loaded from the local JobImageObject table by job
        // id; the job id string must parse as an Int or this throws.
        jobImages = SQLite.select().from(JobImageObject::class.java)
            .where(JobImageObject_Table.job_id.eq(flag_obj.job_id?.toInt()!!))
            .queryList() as ArrayList<JobImageObject>

        // offline: show the images stored for this job
        if (!ConnectionUtil.isInternetAvailable(mActivity)) {
            // Paths saved by an earlier offline save for this job are read back, so photos taken
            // offline stay visible until they can be uploaded.
            val offlineList1 =
                    SQLite.select().from(Uri_Offline_Object::class.java)
                            .where(Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt()!!))
                            .queryList() as ArrayList<Uri_Offline_Object>
            if (offlineList1.size > 0) {
                for (list in offlineList1) {
                    returnValue.add(list.image_path)
                    // Rebuilding through a HashSet after each add drops duplicate paths, but it
                    // also means the list order is not the order the rows were read.
                    var uniqueList = HashSet<String>()
                    uniqueList.addAll(returnValue)
                    returnValue.clear()
                    returnValue.addAll(uniqueList)
                }
            }
        }

        // Server URLs are merged the same way, so a URL already held is not shown twice.
        if (jobImages.size > 0) {
            for (jobImage in jobImages) {
                returnValue.add(jobImage.image_url)
                var uniqueList = HashSet<String>()
                uniqueList.addAll(returnValue)
                returnValue.clear()
                returnValue.addAll(uniqueList)
            }
        }
        showImages(returnValue)

        if (flag_obj.notes != null) {
            et_notes.setText(flag_obj.notes)
        } else {
            et_notes.setText("")
        }

        // Each keyboard show or hide posts a KeyboardMonitorEvent with the new state, for
        // listeners elsewhere in the app.
        var observer = TedKeyboardObserver(mActivity)
        observer.listen(object : BaseKeyboardObserver.OnKeyboardListener {
            override fun onKeyboardChange(isKeyboardShown: Boolean) {
                if (isKeyboardShown) {
                    key_data = KeyboardMonitorEvent(true)
                } else {
                    key_data = KeyboardMonitorEvent(false)
                }
                EventBus.getDefault().post(key_data)
            }
        })
        /*** status layout */
        when (flag_obj.flag_status) {
            // Both DELIVER_COMPLETE and ADDRESS_ASSIGNED make the screen read-only: no save, no
            // status radio group, no notes editing, no camera or location buttons.
            DELIVER_COMPLETE, ADDRESS_ASSIGNED -> {
                when(flag_obj.flag_status)
                {
                    // ADDRESS_ASSIGNED also hides the flag grid and shows only the flag count as
                    // text.
                    ADDRESS_ASSIGNED ->{
                        btn_save.visibility = View.GONE
                        tv_status_value.visibility = View.VISIBLE
                        rg_status.visibility = View.INVISIBLE
                        et_notes.isEnabled = false
                        img_camera.visibility = View.GONE
                        img_lcation.visibility = View.GONE
                        cb_flag_select.visibility = View.GONE
                        rv_flag_location.visibility = View.GONE
                        tv_flags.visibility = View.VISIBLE
                        tv_flags.text = "" + flag_obj.number_of_flags
                    }
                    else ->{
                        btn_save.visibility = View.GONE
                        tv_status_value.visibility = View.VISIBLE
                        rg_status.visibility = View.INVISIBLE
                        et_notes.isEnabled = false
                        cb_flag_select.visibility = View.GONE
                        img_camera.visibility = View.GONE
                        img_lcation.visibility = View.GONE
                    }
                }
            }
            else -> {
                // Any other status leaves the stop open for editing, with save, status choice,
                // notes, camera and geocode buttons shown.
                btn_save.visibility = View.VISIBLE
                tv_status_value.visibility = View.GONE
                rg_status.visibility = View.VISIBLE
                et_notes.isEnabled = true
                img_camera.visibility = View.VISIBLE
                img_lcation.visibility = View.VISIBLE
            }
        }
        tv_address.text = flag_obj.address
        tv_flags.text = "" + flag_obj.number_of_flags
        // Only a stored DELIVER_INCOMPLETE pre-selects a radio button; for other statuses both are
        // cleared, so the driver must choose again before save is accepted.
        if (flag_obj.flag_status.equals(DELIVER_INCOMPLETE)) {
            rb_incomplete.isChecked = true
        }
        else {
            rb_complete.isChecked = false
            rb_incomplete.isChecked = false
        }

        /*** Date */
        try {
            // The stored date is parsed with INPUT_DATE_FORMAT and shown as a date and a time in
            // the device time zone; a parse failure is only logged and leaves the date text
            // unchanged.
            val date = flag_obj.date
            if (date != null) {
                val inputDate = SimpleDateFormat(INPUT_DATE_FORMAT)
                val simpleDateFormat = SimpleDateFormat(OUTPUT_DATE_FORMAT)
                val timeFormatter = SimpleDateFormat(OUTPUT_TIME_FORMAT)
                val value = inputDate.parse(date)
                val currentDate = simpleDateFormat.format(value)
                timeFormatter.timeZone = TimeZone.getDefault()
                val currentTime = timeFormatter.format(value)
                tv_date_value.text = "" + currentDate + " Time: " + currentTime
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        tv_flag_value.text = flag_obj.flag_location
        val gateCode: String? = flag_obj.gatecode
        // The gate code row is shown only when the delivery carries a code.
        if (gateCode != null) {
            tv_no_get.visibility = View.VISIBLE
            tv_no_get.text = gateCode
        } else {
            tv_no_get.visibility = View.GONE
        }

        // The photo strip is hidden when there is nothing to show; onActivityResult shows it again
        // once photos are picked.
        if (returnValue.size > 0) {
            rv_image_list.visibility = View.VISIBLE
        }
        else {
            rv_image_list.visibility = View.GONE
        }

        btn_save.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        img_camera.setOnClickListener(this)
        img_lcation.setOnClickListener(this)
    }

    /**
     * Rebuilds the horizontal photo strip from the list passed in; every caller passes
     * returnValue, so the adapter's photos and returnValue are the same list.
     */
    private fun showImages(returnValue: ArrayList<String>) {

        rv_image_list.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        val imageAdapter = ImageAdapter(mActivity, returnValue, flag_obj, this.returnValue)
        rv_image_list.adapter = imageAdapter
    }

    /**
     * Shows one thumbnail per photo, opens it full screen on tap and, unless the delivery is
     * complete, lets the driver remove it.
     */
    open class ImageAdapter(
        val mActivity: MapMenuActivity,
        val photos: ArrayList<String>,
        val flag_obj:Delivery_Object,
        val returnValue:ArrayList<String>
    ) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(mActivity).inflate(R.layout.row_image_dialog, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int {
            return photos.size
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // An entry containing "https" is treated as a remote URL; anything else is loaded as a
            // local file path.
            val file = File(photos[position])
            if (photos[position].contains("https")) {
                loadFrescoImage(holder.sdv_image, mActivity, photos[position], 1)
            } else {
                loadFrescoImageFromFile(holder.sdv_image, mActivity, file, 1)
            }

            holder.sdv_image.setOnClickListener {
                mActivity.addFragment(
                    FullImageFragment.newInstance(photos[position]),
                    true,
                    true,
                    AnimationType.fadeInfadeOut
                )
            }
            // Photos of a completed delivery cannot be removed, so the clear button is hidden.
            if (flag_obj.flag_status == DELIVER_COMPLETE) {
                holder.img_clear.visibility = View.GONE
            } else {
                holder.img_clear.visibility = View.VISIBLE
                // Removing by position changes the shared returnValue list too, so a removed photo
                // is neither uploaded nor saved offline on the next save.
                holder.img_clear.setOnClickListener {
                    if (photos.size > 0) {
                        photos.removeAt(position)
                        notifyItemRemoved(position)
                    }
                    notifyDataSetChanged()
                }
            }
        }


        /**
         * Holds the thumbnail, its clear button and its frame for one photo row.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sdv_image: SimpleDraweeView = itemView.findViewById(R.id.sdv_image)
            val img_clear: ImageView = itemView.findViewById(R.id.img_clear)
            val flImage: FrameLayout = itemView.findViewById(R.id.fl_image)
        }

    }

    /**
     * Draws one checkbox per flag, laid out three per row by setupFlagList, and keeps
     * flag_obj.flag_selected in step with the boxes the driver ticks. Being an inner class, it can
     * update the fragment's select-all box.
     */
    inner class FlagLocationAdapter(
        val mActivity: MapMenuActivity,
        val flag_obj: Delivery_Object,
        val selectAll: Boolean
    ) : RecyclerView.Adapter<FlagLocationAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val v =
                LayoutInflater.from(mActivity).inflate(R.layout.row_flag_location, parent, false)
            return ViewHolder(v)
        }


        /**
         * One row per flag, so a stop with 4 flags shows "Flag 1" to "Flag 4".
         */
        override fun getItemCount(): Int {
            return flag_obj.number_of_flags
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.cv_flag_location.text = "Flag " + (position + 1)
            // The select-all state sets every box first; the rules below then override it for
            // flags that are already done.
            holder.cv_flag_location.isChecked = selectAll

            // Flags already completed stay checked and locked. Binding also raises flag_selected
            // to at least completed_flags and saves it, e.g. with 5 flags, 2 completed and
            // flag_selected 0, rows 0 and 1 are locked and flag_selected becomes 2.
            if (flag_obj.completed_flags > 0 && position < flag_obj.completed_flags) {
                flag_obj.flag_selected = maxOf(flag_obj.flag_selected, flag_obj.completed_flags)
                flag_obj.update()

                holder.cv_flag_location.isChecked = true
                holder.cv_flag_location.isEnabled = false
            } else if (flag_obj.flag_status == DELIVER_COMPLETE&&flag_obj.completed_flags==0) {
                holder.cv_flag_location.isChecked = true
                holder.cv_flag_location.isEnabled = false
                flag_obj.flag_selected = flag_obj.number_of_flags
                flag_obj.update()
            } else {
                holder.cv_flag_location.isEnabled = true
            }

            // Each tick adds one to flag_selected and each untick subtracts one, saving after each
            // change. Select-all is checked once the count reaches number_of_flags and cleared on
            // any untick, e.g. 3 flags ticked one by one gives 1, 2, 3, and the third tick checks
            // select-all.
            holder.cv_flag_location.setOnClickListener {
                if (holder.cv_flag_location.isChecked) {
                    flag_obj.flag_selected += 1
                    flag_obj.update()
                    if (flag_obj.flag_selected == flag_obj.number_of_flags) {
                        cb_flag_select.isChecked = true
                    }
                } else {
                    flag_obj.flag_selected -= 1
                    flag_obj.update()
                    cb_flag_select.isChecked = false
                }
            }


        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cv_flag_location: CheckBox = itemView.findViewById(R.id.cv_flag_location)
        }

    }


    /**
     * Request code 200 matches the Pix.start call in requestPermissions; the picked paths are
     * appended to returnValue and the strip is rebuilt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 200) {
            if (data != null) {
                returnValue.addAll(data.getStringArrayListExtra(Pix.IMAGE_RESULTS))
                if (returnValue.size > 0) {
                    rv_image_list.visibility = View.VISIBLE
                    showImages(returnValue)
                }
            }
        }

    }

    /**
     * Location updates begin only when the listener has already been set in onViewCreated.
     */
    override fun locationOn() {
        if (easyWayLocation.mListener != null) {
            easyWayLocation.beginUpdates()
        }
    }

    override fun onPositionChanged() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Stops location updates when the view goes, since updates were begun from locationOn.
        easyWayLocation.endUpdates()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_cancel -> {
                // Cancel posts the delivery back unchanged with its current status and an empty
                // message; flag_status must be non-null here.
                EventBus.getDefault()
                    .post(
                        DataDeliverEvent(
                            "",
                            flag_obj,
                            flag_obj.flag_status!!,
                            false,
                            true
                        )
                    )
            }
            R.id.btn_save -> {
                // For multi-flag stops, save is refused until at least one flag is selected.
                if (!checkFlagSelection())
                    return

                val selectedId: Int = rg_status.checkedRadioButtonId
                // -1 means no radio button is checked, which is the state onViewCreated leaves for
                // any status other than DELIVER_INCOMPLETE.
                if (selectedId == -1) {
                    mActivity.snackMessage(getString(R.string.select_eve))
                } else {
                    when (selectedId) {
                        R.id.rb_incomplete -> {
                            val notes = et_notes.text.toString()

                            // An incomplete delivery needs notes; without them only a snack
                            // message is shown and nothing is saved.
                            if (ValidationUtil.isRequiredField(notes)) {

                                if (ConnectionUtil.isInternetAvailable(mActivity)) {
                                    // Online, an incomplete result is uploaded with 0 as the
                                    // completed flag count.
                                    uploadDelivery(DELIVER_INCOMPLETE, 0)
                                } else {
                                    println("!@@returnValue.size = " + returnValue.size)

                                    // Offline, the status is saved on the delivery at once so the
                                    // list reflects it before the upload happens.
                                    flag_obj.flag_status = DELIVER_INCOMPLETE
                                    flag_obj.save()

                                    // The device time is converted from INPUT_DATE_FORMAT to
                                    // DELIVER_DATE_FORMAT in the US locale, the same conversion
                                    // uploadDelivery uses for deviceTime.
                                    val currentDate = Comman_Methods.getcurrentDate()
                                    val value = SimpleDateFormat(INPUT_DATE_FORMAT).parse(currentDate)
                                    val date = SimpleDateFormat(DELIVER_DATE_FORMAT, Locale.US)
                                        .format(value)
                                    // The offline record holds everything the upload would send,
                                    // including the current location and the selected flag count;
                                    // the login user must be present or this throws.
                                    val deliverObj = Delivary_Offline_Object()
                                    deliverObj.deliverydate = date
                                    deliverObj.job_id = flag_obj.job_id
                                    deliverObj.user_id = Comman_Methods.getLoginUser()?.user_id!!
                                    deliverObj.flag_status = DELIVER_INCOMPLETE
                                    deliverObj.notes = et_notes.text.toString()
                                    deliverObj.latitude = easyWayLocation.getLatitude()
                                    deliverObj.longitude = easyWayLocation.getLongitude()
                                    deliverObj.flag_selected = flag_obj.flag_selected
                                    deliverObj.completed_flags = flag_obj.flag_selected
                                    // Old offline image rows for this job are deleted before the
                                    // current list is written, so the stored set always matches
                                    // returnValue at save time.
                                    SQLite.select().from(Uri_Offline_Object::class.java).where(Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt())).queryList().forEach { it.delete() }
                                    for (i in 0 until returnValue.size) {
                                        val uriObj = Uri_Offline_Object()
                                        uriObj.image_path = returnValue[i]
                                        // Each pass overwrites image_path_single, so the record
                                        // keeps only the last path in the list.
                                        deliverObj.image_path_single = returnValue[i]
                                        uriObj.job_id = flag_obj.job_id?.toInt()
                                        uriObj.save()
                                    }
                                    deliverObj.save()
                                    // The event marks the stop as handled with the incomplete
                                    // message and status.
                                    EventBus.getDefault().post(
                                        DataDeliverEvent(
                                            DELIVER_INCOMPLETE_MESSAGE,
                                            flag_obj,
                                            DELIVER_INCOMPLETE,
                                            true,
                                            true
                                        )
                                    )
                                }
                            } else {
                                mActivity.snackMessage(getString(R.string.add_notes))
                            }
                        }
                        else -> {
                            if (ConnectionUtil.isInternetAvailable(mActivity)) {
                                // A single-flag stop always counts as fully selected before the
                                // status is chosen.
                                if (flag_obj.number_of_flags == 1) {
                                    flag_obj.flag_selected = 1
                                    flag_obj.save()
                                }
                                // Partial selection keeps the stop open: with 3 flags and 2
                                // selected the status is DELIVERY_ASSIGNED with 2 sent; with all 3
                                // selected it is DELIVER_COMPLETE.
                                val flagStatusMsg = if (flag_obj.number_of_flags != flag_obj.flag_selected)
                                    DELIVERY_ASSIGNED
                                else
                                    DELIVER_COMPLETE

                                uploadDelivery(flagStatusMsg, flag_obj.flag_selected)
                            } else {
                                val deliverObj = Delivary_Offline_Object()
                                // Offline, a single-flag stop is complete at once and its
                                // completed count becomes the flag count.
                                if (flag_obj.number_of_flags == 1) {
                                    flag_obj.flag_status = DELIVER_COMPLETE
                                    deliverObj.flag_status = DELIVER_COMPLETE
                                    flag_obj.completed_flags = flag_obj.number_of_flags
                                }
                                else {

                                    // For several flags, the same rule as the online branch picks
                                    // the status, and the completed count becomes the selected
                                    // count.
                                    if (flag_obj.number_of_flags != flag_obj.flag_selected) {
                                        flag_obj.flag_status = DELIVERY_ASSIGNED
                                        deliverObj.flag_status = DELIVERY_ASSIGNED

                                    } else {
                                        flag_obj.flag_status = DELIVER_COMPLETE
                                        deliverObj.flag_status = DELIVER_COMPLETE
                                    }

                                    flag_obj.completed_flags = flag_obj.flag_selected
                                }
                                flag_obj.save()
                                val currentDate = Comman_Methods.getcurrentDate()
                                val value = SimpleDateFormat(INPUT_DATE_FORMAT).parse(currentDate)
                                val date = SimpleDateFormat(DELIVER_DATE_FORMAT, Locale.US)
                                    .format(value)

                                deliverObj.deliverydate = date
                                deliverObj.job_id = flag_obj.job_id
                                deliverObj.user_id = Comman_Methods.getLoginUser()?.user_id!!
                                deliverObj.flag_selected = flag_obj.flag_selected
                                deliverObj.completed_flags = flag_obj.flag_selected
                                deliverObj.notes = et_notes.text.toString()
                                deliverObj.latitude = easyWayLocation.getLatitude()
                                deliverObj.longitude = easyWayLocation.getLongitude()
                                // As in the incomplete branch, the stored image rows for this job
                                // are replaced by the current list before the record is saved.
                                SQLite.select().from(Uri_Offline_Object::class.java).where(Uri_Offline_Object_Table.job_id.eq(flag_obj.job_id?.toInt())).queryList().forEach { it.delete() }
                                for (i in 0 until returnValue.size) {
                                    val uriObj = Uri_Offline_Object()
                                    uriObj.image_path = returnValue[i]
                                    deliverObj.image_path_single = returnValue[i]
                                    uriObj.job_id = flag_obj.job_id?.toInt()
                                    uriObj.save()
                                }


                                deliverObj.save()

                                // The posted status is taken from the offline record, so listeners
                                // see DELIVERY_ASSIGNED or DELIVER_COMPLETE as chosen above.
                                EventBus.getDefault().post(
                                    DataDeliverEvent(
                                        DELIVER_SUCCESS,
                                        flag_obj,
                                        deliverObj.flag_status!!,
                                        true,
                                        true
                                    )
                                )

                            }
                        }
                    }

                }
            }
            R.id.img_camera -> {
                // The camera button first asks for storage and camera permissions; the picker
                // opens only after they are granted.
                requestPermissions()
            }
            R.id.img_lcation -> {

                val msg = getString(R.string.update_geo_code)

                // A confirmation dialog is shown first; the current location is sent only after
                // the driver confirms and a connection is present.
                Comman_Methods.commonDialog(mActivity, msg, object : OkListner {
                    override fun okClickListener() {
                        if (ConnectionUtil.isInternetAvailable(mActivity)) {
                            callUpdateGeocodeApi()
                        } else {
                            mActivity.snackMessage(getString(R.string.no_internet))
                        }
                    }
                })
            }
            else -> {

            }
        }


    }

    /**
     * Sends the device's current latitude and longitude as the new location of this job. On an
     * HTTP 200 reply it shows the server message and posts an UpdateJobLocationEvent with the same
     * coordinates; any other status code only hides the progress indicator.
     */
    fun callUpdateGeocodeApi() {
        // The connection is checked again here, since the method is public and can be called
        // without going through the dialog.
        if (ConnectionUtil.isInternetAvailable(mActivity)) {
            Comman_Methods.isProgressShow(mActivity)
            val jsonObject = JsonObject()
            jsonObject.addProperty("job_id", flag_obj.job_id)
            jsonObject.addProperty("user_id", Comman_Methods.getLoginUser()?.user_id)
            jsonObject.addProperty("latitude", easyWayLocation.getLatitude())
            jsonObject.addProperty("longitude", easyWayLocation.getLongitude())


            val apiInterface =
                WebApiClient.getInstance(mActivity).webApi_with_Token
            val call = apiInterface?.callUpdateGeocodeApi(jsonObject)
            call?.enqueue(object : Callback<CommonResponse> {

                override fun onResponse(
                    call: Call<CommonResponse>,
                    response: Response<CommonResponse>
                ) {
                    Comman_Methods.isProgressHide()
                    val statusCode: Int = response.code()

                    if (response.isSuccessful && statusCode == 200) {
                        val commonResponse = response.body()
                        val data: String? = commonResponse?.message
                        Comman_Methods.isProgressHide()
                        mActivity.snackMessage(data)
                        val event = UpdateJobLocationEvent(
                            true,
                            easyWayLocation.getLatitude(),
                            easyWayLocation.getLongitude()
                        )
                        EventBus.getDefault().post(event)

                    }
                }

                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    mActivity.snackMessage("Failure " + t.message)
                }

            })
        } else {
            mActivity.snackMessage(getString(R.string.no_internet))
        }
    }

    /**
     * Returns false and shows a message naming the flag count when a multi-flag stop has no flag
     * selected; a single-flag stop always passes.
     */
    private fun checkFlagSelection(): Boolean {
        if (flag_obj.number_of_flags == 1) {
        } else {
            if (flag_obj.flag_selected == 0) {
                mActivity.snackMessage(
                    getString(
                        R.string.flag_selection,
                        flag_obj.number_of_flags
                    )
                )
                return false
            }
        }
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun uploadDelivery(flagStatusMsg: String, completedFlags: Int) {
        if (ConnectionUtil.isInternetAvailable(mActivity)) {
            Comman_Methods.isProgressShow(mActivity)

            val currentDate = Comman_Methods.getcurrentDate()
            val value = SimpleDateFormat(INPUT_DATE_FORMAT).parse(currentDate)
            val date = SimpleDateFormat(DELIVER_DATE_FORMAT, Locale.US).format(value)
            val txt: MediaType? = MediaType.parse("text/plain")
            val img: MediaType? = MediaType.parse("image/*")

            // Each path is sent only if the file exists, after compression; missing files and
            // server URLs are skipped. If the list is empty a single empty "Images" part is sent
            // instead, but if every entry is skipped no part is sent at all.
            imageParts.clear()
            if (returnValue.size > 0) {
                for (i in 0 until returnValue.size) {
                    var file = File(returnValue[i])
                    if (file.exists()) {
                        val filepath = Comman_Methods.compressImage(returnValue[i])
                        file = File(filepath)
                    } else continue
                    val requestFile = RequestBody.create(img, file)
                    imagePart = MultipartBody.Part.createFormData("Images", file.name, requestFile)
                    imageParts.add(imagePart)
                }
            } else {
                imagePart = MultipartBody.Part.createFormData("Images", "")
                imageParts.add(imagePart)
            }

            val jobId = RequestBody.create(txt, flag_obj.job_id)
            val userId = RequestBody.create(txt, Comman_Methods.getLoginUser()?.user_id)
            val flagStatus = RequestBody.create(txt, flagStatusMsg)
            val notes = RequestBody.create(txt, et_notes.text.toString())
            val latitude = RequestBody.create(txt, easyWayLocation.getLatitude().toString())
            val longitude = RequestBody.create(txt, easyWayLocation.getLongitude().toString())
            val deviceTime = RequestBody.create(txt, date)
            // A single-flag stop always reports "1"; otherwise the completed count passed in is
            // sent, e.g. 0 for an incomplete result.
            val flagSelected = RequestBody.create(
                txt,
                if (flag_obj.number_of_flags == 1) "1" else "" + completedFlags
            )


            val apiInterface =
                WebApiClient.getInstance(mActivity).webApi_with_Token_MultiPart
            val call =
                apiInterface?.callDeliveredApi(
                    jobId,
                    userId,
                    flagStatus,
                    imageParts,
                    notes,
                    latitude,
                    longitude,
                    deviceTime,
                    flagSelected
                )
            call?.enqueue(object : Callback<CommonResponse> {

                override fun onResponse(
                    call: Call<CommonResponse>,
                    response: Response<CommonResponse>
                ) {
                    val statusCode: Int = response.code()
                    if (response.isSuccessful && statusCode == 200) {
                        val commonResponse = response.body()
                        val message: String? = commonResponse?.message
                        // The reply's status and message must both be non-null or these lines
                        // throw; a false status posts the event with both handled flags false.
                        val event: DataDeliverEvent = if (commonResponse?.status!!)
                            DataDeliverEvent(
                                message!!,
                                flag_obj,
                                flagStatusMsg,
                                true,
                                true
                            )
                        else
                            DataDeliverEvent(
                                message!!,
                                flag_obj,
                                flagStatusMsg,
                                false,
                                false
                            )
                        EventBus.getDefault().post(event)
                    }
                    // The progress indicator is hidden for any HTTP reply, whether or not an event
                    // was posted.
                    Comman_Methods.isProgressHide()
                }

                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    mActivity.snackMessage("Failure " + t.message)
                }
            })


        } else {
            mActivity.snackMessage(getString(R.string.no_internet))
        }
    }

    private fun requestPermissions() {
        permissionHelper = PermissionHelper(
            this, arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
            ), 100
        )
        permissionHelper?.request(object : PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                // At most 4 photos are allowed in total, so the picker is limited to the remaining
                // slots, e.g. with 1 photo held it allows 3 more.
                if (returnValue.size < 4) {
                    val bufferSize = 4 - returnValue.size
                    Pix.start(this@InfoDeliverFragment, 200, bufferSize)
                } else {
                    mActivity.snackMessage("You reached maximum limit to select photos.")
                }
            }

            override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {
            }

            override fun onPermissionDenied() {
            }

            // When the system will no longer show the permission prompt, the app's settings page
            // is opened so the user can grant it there.
            override fun onPermissionDeniedBySystem() {
                permissionHelper!!.openAppDetailsActivity()
            }
        })
    }


    private fun readArguments() {
        // The key "param1" must match the one written by newInstance; a missing argument or
        // Parcelable throws here.
        flag_obj = arguments!!.getParcelable("param1") as Delivery_Object
    }

    /**
     * Builds the three-column flag grid. The select-all box sets flag_selected to all flags or to
     * 0 and replaces the adapter with a new one that checks or clears every box. Rebinding still
     * locks completed flags and raises flag_selected back to completed_flags, so clearing
     * select-all on a stop with 2 completed flags ends at 2, not 0.
     */
    fun setupFlagList() {
        rv_flag_location.layoutManager = GridLayoutManager(mActivity, 3)
        rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, false)

        cb_flag_select.setOnClickListener {
            if (cb_flag_select.isChecked) {
                flag_obj.flag_selected = flag_obj.number_of_flags
                flag_obj.update()
                rv_flag_location.adapter?.notifyDataSetChanged()
                rv_flag_location.layoutManager =
                    GridLayoutManager(mActivity, 3)
                rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, true)
            } else {
                flag_obj.flag_selected = 0
                flag_obj.update()
                rv_flag_location.adapter?.notifyDataSetChanged()
                rv_flag_location.layoutManager =
                    GridLayoutManager(mActivity, 3)
                rv_flag_location.adapter = FlagLocationAdapter(mActivity, flag_obj, false)
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with the delivery stored under "param1", the key readArguments
         * reads.
         */
        fun newInstance(flag_obj:Delivery_Object) = InfoDeliverFragment().apply {
            arguments = Bundle().apply {
                putParcelable("param1", flag_obj)
            }
        }
    }

}
