/*
 * Shows one delivery or pickup job and lets the driver tick off its flags, attach up to four
 * photos, add notes, and report the job complete or incomplete. The mode is chosen everywhere by
 * the same test: a non-null delivery object together with a pickup object whose job_id is null
 * means delivery, and anything else means pickup. Online, the report goes out as a multipart
 * request through WebApiClient. Offline, the job row is updated, and an offline record plus one
 * image-path row per photo are saved with DBFlow. After a successful or stored report the screen
 * closes and an UpdateJobEvent is posted on EventBus, while the flag adapters keep flag_selected
 * on the job object in step with the checkboxes.
 */
package com.zalnetor.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.app.youdance.utility.loadFrescoImageFromFile
import com.example.android02.taxiapp.utility.ConnectionUtil
import com.example.easywaylocation.EasyWayLocation
import com.example.easywaylocation.Listener
import com.facebook.drawee.view.SimpleDraweeView
import com.fxn.pix.Pix
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.JsonObject
import com.master.permissionhelper.PermissionHelper
import com.zalnetor.R
import com.zalnetor.evntModel.UpdateJobEvent
import com.zalnetor.evntModel.UpdateJobLocationEvent
import com.zalnetor.fragments.FullImageFragment
import com.zalnetor.interface_.OkListner
import com.zalnetor.model.AllJobs_Object
import com.zalnetor.model.Delivery_Object
import com.zalnetor.model.JobImageObject
import com.zalnetor.model.JobImageObject_Table
import com.zalnetor.model.PickUp_Object
import com.zalnetor.model.offlineModels.Delivary_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object_Table
import com.zalnetor.model.offlineModels.Uri_Offline_Object
import com.zalnetor.model.offlineModels.Uri_Offline_Object_Table
import com.zalnetor.model.response.CommonResponse
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.utility.CommonKeysKt.DELIVERY_ASSIGNED
import com.zalnetor.utility.CommonKeysKt.DELIVER_COMPLETE
import com.zalnetor.utility.CommonKeysKt.DELIVER_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.DELIVER_INCOMPLETE
import com.zalnetor.utility.CommonKeysKt.DELIVER_OBJ_KEY
import com.zalnetor.utility.CommonKeysKt.INPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_DATE_FORMAT
import com.zalnetor.utility.CommonKeysKt.OUTPUT_TIME_FORMAT
import com.zalnetor.utility.CommonKeysKt.PICKUP_ASSIGNED
import com.zalnetor.utility.CommonKeysKt.PICKUP_COMPLETE
import com.zalnetor.utility.CommonKeysKt.PICKUP_INCOMPLETE
import com.zalnetor.utility.CommonKeysKt.PICKUP_OBJ_KEY
import com.zalnetor.webservicies.WebApiClient
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone

import kotlinx.android.synthetic.main.fragment_detail.*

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
 * The activity is its own click listener for the toolbar and action icons, the map-ready callback
 * for img_map, and the EasyWayLocation listener. Device coordinates are not tracked per update;
 * they are read from easyWayLocation on demand whenever a report, offline record or geocode
 * request is built.
 */
class FlagDetailActivity : AppCompatActivity(), View.OnClickListener, OnMapReadyCallback, Listener {
    /**
     * Reused across uploads. Both API methods clear it before adding one part per photo, so parts
     * from an earlier attempt are never sent again with the next request.
     */
    private var multipartParts=ArrayList<MultipartBody.Part>()

    /**
     * Holds only the most recently built image part. Each part is also appended to multipartParts,
     * and that list is what gets sent.
     */
    private var imagePart: MultipartBody.Part?=null

    /**
     * Holds local file paths or remote URLs of the job's photos. The same list object is handed to
     * ImageAdapter, so removing a photo there also drops it from what gets uploaded or saved
     * offline. It also frees a slot under the four-photo limit in requestImagePermissions.
     */
    val returnValue=ArrayList<String>()

    private val offlineUri = Uri_Offline_Object()

    /**
     * Read from the PICKUP_OBJ_KEY extra. A null job_id on it is what selects delivery mode.
     * setupImageList and setupFlagLocations dereference it with !!, so the extra must be present
     * even for a delivery.
     */
    private var pickUpObject:PickUp_Object?=null

    /**
     * Created in populateViews, so it can only be used after onCreate has run that method.
     * onDestroy ends its updates.
     */
    lateinit var easyWayLocation: EasyWayLocation

    /**
     * Text from the note dialog. It is sent as the notes field of every report, online or offline,
     * and the incomplete flow requires it to be filled.
     */
    var notes_added="";

    /**
     * The current time as last parsed while building a report; only its reformatted string leaves
     * this class.
     */
    var date:Date?=null

    /**
     * Read from the DELIVER_OBJ_KEY extra. It is a DBFlow model whose flag_selected,
     * completed_flags and flag_status are changed and written back in place by the flag adapter,
     * the select-all box and the offline flows.
     */
    private var deliveryObject:Delivery_Object?=null

    /**
     * Kept as a field so that onRequestPermissionsResult can forward the system's answer to the
     * same helper that made the request.
     */
    internal var permissionHelper: PermissionHelper?=null

    /**
     * The extras must be read before populateViews and getMapAsync, because both branch on the two
     * job objects. The MapView needs its lifecycle calls forwarded by hand: onCreate and onResume
     * here, and onDestroy in onDestroy. getMapAsync later calls onMapReady on this activity once
     * the map is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the keep-screen-on window flag, so the display can time out normally while this
        // page is open.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.fragment_detail)
        readIntentExtras()
        setupToolbar()
        populateViews()
        img_map.onCreate(savedInstanceState)
        img_map.onResume()
        img_map.getMapAsync(this)
    }

    /**
     * Fills the detail views and the photo list for whichever job mode applies. The location
     * helper is created before any branch because the submit and geocode paths read its
     * coordinates later. Photos are loaded from DBFlow tables filtered by the job id as an Int,
     * and the job id is dereferenced with !!, so a job without an id throws here.
     */
    private fun populateViews() {
        setClickListeners()
        easyWayLocation= EasyWayLocation(this)
        easyWayLocation.setListener(this)
        // Delivery mode: the pickup object may exist, but its job_id is null.
        if(deliveryObject!=null && pickUpObject?.job_id==null){
            tv_title.text="Delivery Detail"
            tv_address.text=deliveryObject?.address
            tv_flag_location.text="Flag Location: ${deliveryObject?.flag_location}"

            // The gate code and notes rows are hidden when the job has none, so the template never
            // renders a missing value.
            if (deliveryObject?.gatecode!=null){
                tv_code.visibility=View.VISIBLE
                tv_code.text="Gate code: ${deliveryObject?.gatecode}"
            }
            else{
                tv_code.visibility=View.GONE
            }
            if (deliveryObject?.notes!=null){
                tv_notes.visibility=View.VISIBLE
                tv_notes.text="Notes : ${deliveryObject?.notes}"

            }
            else{
                tv_notes.visibility=View.GONE

            }
            // A single-flag job needs no per-flag choice, so the grid and the select-all box are
            // hidden. validateFlags and the submit code then treat it as one flag selected.
            if(deliveryObject!!.number_of_flags==1){
                rv_flag_location.visibility=View.GONE
                cb_flag_select.visibility=View.GONE
                tv_flags.text="No of Flag(s) :${deliveryObject?.number_of_flags}"
            }
            else
            {
                // Multi-flag jobs get one checkbox per flag. The adapter may raise flag_selected
                // while binding, based on completed_flags.
                setupFlagLocations(deliveryObject,pickUpObject)
                tv_flags.text="No of Flag(s)"
                rv_flag_location.visibility=View.VISIBLE
                cb_flag_select.visibility=View.VISIBLE
            }

            // Parses the stored date with INPUT_DATE_FORMAT and shows it as separate date and time
            // strings. A parse failure is caught and printed, and tv_date keeps its layout text.
            try {
                if(deliveryObject?.date!=null){
                    val inputSdf = SimpleDateFormat(INPUT_DATE_FORMAT)
                    val outputSDF = SimpleDateFormat(OUTPUT_DATE_FORMAT);
                    val outSdfTime = SimpleDateFormat(OUTPUT_TIME_FORMAT);

                    val dateOutput = inputSdf.parse(deliveryObject?.date)

                    val output = outputSDF.format(dateOutput)
                    // SimpleDateFormat already starts in the default zone, so both the date and
                    // the time strings are rendered in the device zone.
                    outSdfTime.setTimeZone(TimeZone.getDefault())
                    val time = outSdfTime.format(dateOutput)
                    tv_date.text= "Date: $output"+" Time: $time"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Offline, photos come from the Uri_Offline_Object rows saved by an earlier offline
            // submit for this job. Online, they come from JobImageObject rows.
            if(!ConnectionUtil.isInternetAvailable(this)){
                val list = SQLite.select().from(Uri_Offline_Object::class.java)
                        .where(Uri_Offline_Object_Table.job_id.eq(deliveryObject!!.job_id!!.toInt()))
                        .queryList() as ArrayList<Uri_Offline_Object>

                if(list.size>0){
                    // After each add, the list goes through a HashSet. This drops duplicates, but
                    // the order then follows the set's iteration. For rows a, b, a the result
                    // holds two entries in no guaranteed order.
                    for (i in list){
                        returnValue.add(i.image_path)
                        val hs = HashSet<String>()
                        hs.addAll(returnValue)
                        returnValue.clear()
                        returnValue.addAll(hs)

                    }
                }
                setupImageList(returnValue)


            } else{

                // Online, the server-side image URLs stored as JobImageObject rows are shown, and
                // they are de-duplicated the same way.
                val list = SQLite.select().from(JobImageObject::class.java)
                        .where(JobImageObject_Table.job_id.eq(deliveryObject!!.job_id!!.toInt()))
                        .queryList() as ArrayList<JobImageObject>

                if(list.size>0){
                    for (i in list) {
                        returnValue.add(i.image_url)
                        val hs = HashSet<String>()
                        hs.addAll(returnValue)
                        returnValue.clear()
                        returnValue.addAll(hs)
                    }
                }
                setupImageList(returnValue)

            }

        }
        else{

            // Pickup mode, taken whenever the pickup object has a job_id or there is no delivery
            // object. Unlike the delivery branch, the notes row is always filled and shown,
            // whatever the notes value.
            if(pickUpObject!!.number_of_flags==1){
                tv_flags.text="No of Flag(s) :${pickUpObject?.number_of_flags}"

                rv_flag_location.visibility=View.GONE
                cb_flag_select.visibility=View.GONE

            }
            else{
                rv_flag_location.visibility=View.VISIBLE
                cb_flag_select.visibility=View.VISIBLE
                setupFlagLocations(deliveryObject,pickUpObject)

            }
            tv_title.text="Pickup Detail"
            tv_address.text=pickUpObject?.address
            tv_notes.text="Notes :${pickUpObject?.notes}"
            tv_flag_location.text="Flag Location: ${pickUpObject?.flag_location}"


            // Uses the same date and time formatting as the delivery branch; failures are caught
            // and leave tv_date unchanged.
            try {
                if(pickUpObject?.date!=null){
                    val inputSdf = SimpleDateFormat(INPUT_DATE_FORMAT)
                    val outputSDF = SimpleDateFormat(OUTPUT_DATE_FORMAT);
                    val outSdfTime = SimpleDateFormat(OUTPUT_TIME_FORMAT);

                    val dateOutput = inputSdf.parse(pickUpObject?.date)

                    val output = outputSDF.format(dateOutput)
                    outSdfTime.setTimeZone(TimeZone.getDefault())
                    val time = outSdfTime.format(dateOutput)
                    tv_date.text= "Date: $output"+" Time: $time"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Offline, paths saved by a previous offline pickup submit are loaded first. The
            // JobImageObject query below runs in both connectivity states, so offline the list
            // merges both tables before de-duplication.
            if(!ConnectionUtil.isInternetAvailable(this)){
                val list = SQLite.select().from(PickUP_Uri_Offline_Object::class.java)
                        .where(PickUP_Uri_Offline_Object_Table.job_id.eq(pickUpObject!!.job_id!!.toInt()))
                        .queryList() as ArrayList<PickUP_Uri_Offline_Object>

                if(list.size>0){
                    for (i in list){
                        returnValue.add(i.image_path)
                        val hs = HashSet<String>()
                        hs.addAll(returnValue)
                        returnValue.clear()
                        returnValue.addAll(hs)

                    }
                }
            }
            val list = SQLite.select().from(JobImageObject::class.java)
                    .where(JobImageObject_Table.job_id.eq(pickUpObject!!.job_id!!.toInt()))
                    .queryList() as ArrayList<JobImageObject>

            if(list.size>0){
                for (i in list){
                    returnValue.add(i.image_url)
                    val hs = HashSet<String>()
                    hs.addAll(returnValue)
                    returnValue.clear()
                    returnValue.addAll(hs)

                }
            }
            setupImageList(returnValue)

        }

    }

    /**
     * The two extras are read independently. A missing one leaves its field null, and the mode
     * test elsewhere depends on which of them arrived.
     */
    private fun readIntentExtras() {
        if (intent!=null){
            deliveryObject=intent.getParcelableExtra(DELIVER_OBJ_KEY)
        }
        if(intent!=null){
            pickUpObject=intent.getParcelableExtra(PICKUP_OBJ_KEY)
        }
    }

    /**
     * Every tappable icon, including the map view itself, routes through onClick, which dispatches
     * by view id.
     */
    private fun setClickListeners() {
        img_complete.setOnClickListener(this)
        img_incomplete.setOnClickListener(this)
        img_camera.setOnClickListener(this)
        img_lcation.setOnClickListener(this)
        img_notes.setOnClickListener(this)
        img_map.setOnClickListener(this)

    }

    /**
     * Shows the back button and title on the shared toolbar layout and colours it. The back button
     * finishes the activity in onClick.
     */
    private fun setupToolbar() {
        ib_back.visibility=View.VISIBLE
        tv_title.visibility=View.VISIBLE
        rl_tool.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        ib_back.setOnClickListener(this)
    }


    /**
     * Dispatches by view id. Complete and incomplete follow the same pattern: validate flags,
     * confirm in a dialog, then call the API when online, or save an offline record and leave when
     * offline. The date sent is Comman_Methods.getcurrentDate parsed with INPUT_DATE_FORMAT and
     * reformatted with DELIVER_DATE_FORMAT in Locale.US, so the output does not follow the device
     * locale.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.img_map -> {
                openNavigation()
            }
            R.id.img_lcation -> {
                confirmGeocodeUpdate()
            }
            R.id.img_camera -> {
                requestImagePermissions()
            }
            R.id.img_complete -> {
                if(validateFlags()){
                    val confirmationMessage = getString(R.string.flag_message)
                    Comman_Methods.commonDialog(this, confirmationMessage, object : OkListner {

                        override fun okClickListener() {
                            val currentDate= Comman_Methods.getcurrentDate()
                            var inputFormat=SimpleDateFormat(INPUT_DATE_FORMAT)
                            var outputFormat=SimpleDateFormat(DELIVER_DATE_FORMAT,Locale.US)
                            // parse throws ParseException if the current-date string does not
                            // match INPUT_DATE_FORMAT, and nothing in this listener catches it.
                            date=inputFormat.parse(currentDate)
                            var outputDate=outputFormat.format(date)

                            if(deliveryObject!=null && pickUpObject?.job_id==null){
                                // A single-flag delivery is marked as one flag selected before the
                                // status is chosen, so the comparison below yields
                                // DELIVER_COMPLETE for it.
                                if(deliveryObject?.number_of_flags==1){
                                    deliveryObject?.flag_selected=1
                                    deliveryObject?.update()
                                }
                                if(ConnectionUtil.isInternetAvailable(applicationContext)){
                                    // The status is DELIVERY_ASSIGNED while some flags are
                                    // unticked and DELIVER_COMPLETE once all are. With 3 flags and
                                    // 2 ticked it sends DELIVERY_ASSIGNED; with 3 of 3 it sends
                                    // DELIVER_COMPLETE.
                                    callDeliveredApi(if(deliveryObject?.number_of_flags!=deliveryObject?.flag_selected) DELIVERY_ASSIGNED else DELIVER_COMPLETE,outputDate)
                                }
                                else{
                                    if(deliveryObject?.number_of_flags==1){
                                        deliveryObject?.flag_selected=1
                                        deliveryObject?.update()
                                    }

                                    // Offline, the ticked count becomes the completed count on the
                                    // stored job. When the flag grid opens again,
                                    // FlagLocationAdapter locks that many flags as done.
                                    deliveryObject?.completed_flags= deliveryObject?.flag_selected!!

                                    deliveryObject?.save()
                                    val delivery=Delivary_Offline_Object()
                                    delivery.deliverydate=outputDate
                                    delivery.job_id=deliveryObject?.job_id
                                    // getLoginUser()?.user_id!! throws if there is no logged-in
                                    // user. The same applies to every offline record built in this
                                    // class.
                                    delivery.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                    // Uses the same ticked-versus-total rule as the online call.
                                    // The status is written both to the job row and to the offline
                                    // record so that they agree.
                                    val flagStatus=if(deliveryObject?.number_of_flags!=deliveryObject?.flag_selected) DELIVERY_ASSIGNED else DELIVER_COMPLETE
                                    deliveryObject?.flag_status=flagStatus
                                    delivery.flag_status=flagStatus
                                    deliveryObject?.save()
                                    delivery.notes=notes_added
                                    delivery.latitude= easyWayLocation.latitude
                                    delivery.longitude= easyWayLocation.longitude
                                    delivery.flag_selected=deliveryObject?.flag_selected!!
                                    delivery.completed_flags=deliveryObject?.flag_selected!!

                                    // Existing offline image rows for this job are deleted first,
                                    // then one row is written per current photo, so the table
                                    // mirrors returnValue after photos were added or removed.
                                    // image_path_single is overwritten on each pass and ends up
                                    // holding the last path.
                                    SQLite.select().from(Uri_Offline_Object::class.java).where(Uri_Offline_Object_Table.job_id.eq(deliveryObject?.job_id?.toInt())).queryList().forEach { it.delete() }
                                    println("!@@returnValue.size = ${returnValue.size}")
                                    for(a in 0 until returnValue.size){
                                        val offlineModel = Uri_Offline_Object()
                                        offlineModel.image_path = returnValue[a]
                                        delivery.image_path_single = returnValue[a]
                                        offlineModel.job_id = deliveryObject?.job_id?.toInt()
                                        offlineModel.save()
                                    }

                                    delivery.save()
                                    // The screen is left before the event is posted. The event
                                    // carries the job id, the new status, true for delivery, the
                                    // job's stored coordinates (not the device's) and its flag
                                    // count.
                                    onBackPressed()
                                    val latLng=LatLng(deliveryObject!!.latitude,
                                            deliveryObject!!.longitude)

                                    val flagDetail=UpdateJobEvent(deliveryObject!!.job_id!!,
                                            if(deliveryObject?.number_of_flags!=deliveryObject?.flag_selected) DELIVERY_ASSIGNED else DELIVER_COMPLETE,true,latLng,deliveryObject?.number_of_flags!!)
                                    EventBus.getDefault().post(flagDetail)

                                }
                            }
                            else{
                                // A single-flag pickup is likewise marked as one flag selected
                                // before anything is sent or stored.
                                if(pickUpObject!=null&& pickUpObject?.number_of_flags==1){
                                    pickUpObject?.flag_selected=1
                                    pickUpObject?.update()
                                }
                                if(ConnectionUtil.isInternetAvailable(applicationContext)){
                                    // A single-flag pickup always sends PICKUP_COMPLETE. Otherwise
                                    // the same ticked-versus-total comparison as for deliveries
                                    // picks PICKUP_ASSIGNED or PICKUP_COMPLETE.
                                    callPick_upApi(if (pickUpObject?.number_of_flags==1) PICKUP_COMPLETE  else if(pickUpObject?.number_of_flags!=pickUpObject?.flag_selected) PICKUP_ASSIGNED else PICKUP_COMPLETE,outputDate)
                                }
                                else{
                                    // The ticked count becomes completed_flags on the stored
                                    // pickup, so those flags show as locked when the job is
                                    // reopened.
                                    pickUpObject?.completed_flags= pickUpObject?.flag_selected!!
                                    pickUpObject?.save()
                                    val pickUp=PickUP_Offline_Object()
                                    pickUp.deliverydate=outputDate
                                    pickUp.job_id=pickUpObject?.job_id
                                    pickUp.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                    val flagStatus=if(pickUpObject?.number_of_flags!=pickUpObject?.flag_selected) PICKUP_ASSIGNED else PICKUP_COMPLETE
                                    pickUpObject?.flag_status=flagStatus
                                    pickUp.flag_status=flagStatus
                                    pickUpObject?.save()
                                    pickUp.notes=notes_added
                                    pickUp.latitude= easyWayLocation.latitude
                                    pickUp.longitude= easyWayLocation.longitude
                                    pickUp.flag_selected=pickUpObject?.flag_selected!!
                                    pickUp.completed_flags=pickUpObject?.flag_selected!!

                                    // Same delete-then-rewrite of image rows as in the delivery
                                    // branch, applied to the pickup table; file_path_single keeps
                                    // the last path.
                                    SQLite.select().from(PickUP_Uri_Offline_Object::class.java).where(PickUP_Uri_Offline_Object_Table.job_id.eq(pickUpObject?.job_id?.toInt())).queryList().forEach { it.delete() }

                                    for(a in 0 until returnValue.size){
                                        val offlineModel = PickUP_Uri_Offline_Object()
                                        pickUp.file_path_single=returnValue[a]
                                        offlineModel.image_path = returnValue[a]
                                        offlineModel.job_id = pickUpObject?.job_id?.toInt()
                                        offlineModel.save()
                                    }

                                    pickUp.save()
                                    onBackPressed()
                                    val latLng=LatLng(pickUpObject!!.latitude,
                                            pickUpObject!!.longitude)


                                    val flagDetail=UpdateJobEvent(pickUpObject!!.job_id!!,
                                            if(pickUpObject?.number_of_flags!=pickUpObject?.flag_selected) PICKUP_ASSIGNED else PICKUP_COMPLETE,false,latLng,pickUpObject?.number_of_flags!!)
                                    EventBus.getDefault().post(flagDetail)

                                    // Only this offline complete-pickup path also stores an
                                    // AllJobs_Object. It uses the device's current coordinates
                                    // converted to strings and the flag count as a string.
                                    val allJob=AllJobs_Object()
                                    allJob.address=pickUpObject?.address
                                    allJob.job_id=pickUpObject?.job_id
                                    allJob.flag_status= flagStatus
                                    allJob.notes=notes_added
                                    allJob.latitude=easyWayLocation.latitude.toString()
                                    allJob.longitude=easyWayLocation.longitude.toString()
                                    allJob.number_of_flags=pickUpObject?.number_of_flags.toString()
                                    allJob.save()
                                }
                            }

                        }

                    })

                }
            }
            // Incomplete needs notes. When ValidationUtil.isRequiredField rejects notes_added, a
            // snackbar asks for them and the note dialog opens in save mode, where submitting the
            // note finishes this same report.
            R.id.img_incomplete -> {
                if(validateFlags()){
                    val confirmationMessage = getString(R.string.incomplete_message)
                    Comman_Methods.commonDialog(this, confirmationMessage, object : OkListner {

                        override fun okClickListener() {
                            if(!ValidationUtil.isRequiredField(notes_added)){
                                snackMessage(getString(R.string.add_notes))
                                openNoteDialog(true)
                            }
                            else{
                                val currentDate= Comman_Methods.getcurrentDate()
                                var inputFormat=SimpleDateFormat(INPUT_DATE_FORMAT)
                                var outputFormat=SimpleDateFormat(DELIVER_DATE_FORMAT,Locale.US)
                                date=inputFormat.parse(currentDate)
                                val outputDate=outputFormat.format(date)
                                if(deliveryObject!=null && pickUpObject?.job_id==null){
                                    if(ConnectionUtil.isInternetAvailable(applicationContext)){
                                        // An incomplete delivery always sends DELIVER_INCOMPLETE,
                                        // whatever the tick count, after validateFlags has
                                        // required at least one tick on multi-flag jobs.
                                        callDeliveredApi(DELIVER_INCOMPLETE,outputDate)
                                    }
                                    else{
                                        // completed_flags takes the ticked count even for an
                                        // incomplete report, so those flags stay locked as done
                                        // when the job is reopened.
                                        deliveryObject?.completed_flags= deliveryObject?.flag_selected!!
                                        deliveryObject?.save()
                                        val delivery=Delivary_Offline_Object()
                                        delivery.deliverydate=outputDate
                                        delivery.job_id=deliveryObject?.job_id
                                        delivery.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                        delivery.flag_status=DELIVER_INCOMPLETE
                                        delivery.notes=notes_added
                                        delivery.latitude= easyWayLocation.latitude
                                        delivery.longitude= easyWayLocation.longitude
                                        delivery.flag_selected=deliveryObject?.flag_selected!!
                                        delivery.completed_flags=deliveryObject?.completed_flags

                                        println("!@@returnValue.size = ${returnValue.size}")
                                        // Offline image rows for the job are replaced by the
                                        // current photo list, as in the complete flow.
                                        SQLite.select().from(Uri_Offline_Object::class.java).where(Uri_Offline_Object_Table.job_id.eq(deliveryObject?.job_id?.toInt())).queryList().forEach { it.delete() }

                                        for(a in 0 until returnValue.size){
                                            val offlineModel = Uri_Offline_Object()
                                            offlineModel.image_path = returnValue[a]
                                            delivery.image_path_single = returnValue[a]
                                            offlineModel.job_id = deliveryObject?.job_id?.toInt()
                                            offlineModel.save()
                                        }

                                        delivery.save()
                                        onBackPressed()
                                        val latLng=LatLng(deliveryObject!!.latitude,
                                                deliveryObject!!.longitude)

                                        // The event's status is DELIVER_INCOMPLETE, and true marks
                                        // it as a delivery for listeners.
                                        val flagDetail=UpdateJobEvent(deliveryObject!!.job_id!!,
                                                DELIVER_INCOMPLETE,true,latLng,deliveryObject?.number_of_flags!!)
                                        EventBus.getDefault().post(flagDetail)

                                    }
                                }
                                else{
                                    if(ConnectionUtil.isInternetAvailable(applicationContext)){
                                        // An incomplete pickup always sends PICKUP_INCOMPLETE.
                                        callPick_upApi(PICKUP_INCOMPLETE,outputDate)
                                    }
                                    else{
                                        pickUpObject?.completed_flags= pickUpObject?.flag_selected!!
                                        pickUpObject?.save()
                                        val pickUp=PickUP_Offline_Object()
                                        pickUp.deliverydate=outputDate
                                        pickUp.job_id=pickUpObject?.job_id
                                        pickUp.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                        pickUp.flag_status= PICKUP_INCOMPLETE
                                        pickUp.notes=notes_added
                                        pickUp.latitude= easyWayLocation.latitude
                                        pickUp.longitude= easyWayLocation.longitude
                                        pickUp.flag_selected=pickUpObject?.flag_selected!!
                                        pickUp.completed_flags=pickUpObject?.completed_flags!!

                                        // Pickup image rows are rewritten from returnValue. Each
                                        // loop pass overwrites file_path_single, so the last path
                                        // is kept.
                                        SQLite.select().from(PickUP_Uri_Offline_Object::class.java).where(PickUP_Uri_Offline_Object_Table.job_id.eq(pickUpObject?.job_id?.toInt())).queryList().forEach { it.delete() }

                                        for(a in 0 until returnValue.size){
                                            val offlineModel = PickUP_Uri_Offline_Object()
                                            pickUp.file_path_single = returnValue[a]
                                            offlineModel.image_path =  returnValue[a]
                                            offlineModel.job_id = pickUpObject?.job_id?.toInt()
                                            offlineModel.save()
                                        }
                                        pickUp.save()
                                        val latLng=LatLng(pickUpObject!!.latitude,
                                                pickUpObject!!.longitude)
                                        onBackPressed()
                                        // false marks this as a pickup event; the coordinates are
                                        // the job's stored location.
                                        val flagDetail=UpdateJobEvent(pickUpObject!!.job_id!!,
                                                PICKUP_INCOMPLETE,false,latLng,pickUpObject?.number_of_flags!!)
                                        EventBus.getDefault().post(flagDetail)
                                    }
                                }

                            }

                        }

                    })
                }
            }
            // Opens the note dialog without submitting anything; the text is only stored for the
            // next report.
            R.id.img_notes -> {
                openNoteDialog(false)
            }
            R.id.ib_back -> {
                finish()
            }
        }
    }

    /**
     * Rebuilds the horizontal photo list around the shared returnValue list and hides the empty
     * placeholder. Both job objects are passed with !!, so a missing delivery or pickup extra
     * throws here. It is called after loading and after each picker result.
     */
    private fun setupImageList(returnValue: java.util.ArrayList<String>) {
        blank_view.visibility=View.GONE
        rv_image_list.layoutManager= LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false)
        rv_image_list.adapter=ImageAdapter(this,returnValue,deliveryObject!!, pickUpObject!!)
    }

    /**
     * Asks before replacing the job's stored location with the device's current one. Offline, it
     * only shows the no-internet message.
     */
    private fun confirmGeocodeUpdate() {
        val updateMessage = getString(R.string.update_geo_code)
        Comman_Methods.commonDialog(this, updateMessage, object : OkListner {

            override fun okClickListener() {
                if (ConnectionUtil.isInternetAvailable(applicationContext)) {
                    callUpdateGeocodeApi()
                } else {
                    snackMessage(getString(R.string.no_internet))
                }
            }

        })
    }

    /**
     * Sends the job id, user id and current device coordinates as a JSON body. On an HTTP 200
     * reply it shows the server message and posts UpdateJobLocationEvent, with true for a delivery
     * or false for a pickup, plus the new coordinates. Other replies only hide the progress
     * indicator, and transport failures show the error text.
     */
    fun callUpdateGeocodeApi() {
        if (ConnectionUtil.isInternetAvailable(this)) {
            Comman_Methods.isProgressShow(this)

            val jsonObject= JsonObject()
            // The same mode test as everywhere else chooses which job id is sent.
            if (deliveryObject!=null && pickUpObject?.job_id==null){
                jsonObject.addProperty("job_id",deliveryObject?.job_id)

            }
            else{
                jsonObject.addProperty("job_id",pickUpObject?.job_id)

            }

            jsonObject.addProperty("user_id", Comman_Methods.getLoginUser()?.user_id)
            jsonObject.addProperty("latitude",easyWayLocation.latitude)
            jsonObject.addProperty("longitude",easyWayLocation.longitude)

            val webApi = WebApiClient.getInstance(this).webApi_with_Token

            val call = webApi?.callUpdateGeocodeApi(jsonObject)
            call?.enqueue(object : Callback<CommonResponse?> {
                override fun onResponse(call: Call<CommonResponse?>?, response: Response<CommonResponse?>) {
                    Comman_Methods.isProgressHide()
                    val Status = response.code()
                    if (response.isSuccessful() && Status == 200) {
                        val message = response.body()?.message
                        Comman_Methods.isProgressHide()
                        snackMessage(message)


                        // The boolean tells listeners which job list to move; the coordinates are
                        // those just sent, not the job's old ones.
                        if(deliveryObject!=null && pickUpObject?.job_id==null){

                                EventBus.getDefault().post(UpdateJobLocationEvent(true,easyWayLocation.latitude, easyWayLocation.longitude))

                        }
                        else{

                                EventBus.getDefault().post(UpdateJobLocationEvent(false,easyWayLocation.latitude, easyWayLocation.longitude))

                        }

                    }

                }

                override fun onFailure(call: Call<CommonResponse?>?, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    snackMessage("Failure ${t.message}")
                }
            })
        } else {
            snackMessage(resources.getString(R.string.no_internet))
        }
    }

    /**
     * Builds a multipart delivery report in which each text field is a text/plain part and each
     * photo an Images file part. On a 200 reply whose body status is true, the job event is
     * posted, the screen closes, and the files at the paths in returnValue are deleted. A false
     * status shows the server message.
     */
    @SuppressLint("NewApi")
    private fun callDeliveredApi(status: String, outputDate: String) {
        if (ConnectionUtil.isInternetAvailable(this)) {
            Comman_Methods.isProgressShow(this)

            @SuppressLint("NewApi") val job_id = RequestBody.create(MediaType.parse("text/plain"), deliveryObject?.job_id)
            @SuppressLint("NewApi") val user_id = RequestBody.create(MediaType.parse("text/plain"), Comman_Methods.getLoginUser()?.user_id)
            @SuppressLint("NewApi") val flag_status = RequestBody.create(MediaType.parse("text/plain"), status)
            @SuppressLint("NewApi") val notes = RequestBody.create(MediaType.parse("text/plain"), notes_added)
            @SuppressLint("NewApi") val latitude_request = RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.latitude.toString())
            @SuppressLint("NewApi") val longitude_request = RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.longitude.toString())
            @SuppressLint("NewApi") val deliverydate = RequestBody.create(MediaType.parse("text/plain"), outputDate)
            // completed_flags is "1" for a single-flag job and otherwise the ticked count, for
            // example "2" with 2 of 3 flags ticked.
            val flagSelected= if(deliveryObject!=null && deliveryObject!!.number_of_flags==1) "1" else deliveryObject?.flag_selected.toString()
            val completed_flags=RequestBody.create(MediaType.parse("text/plain"), flagSelected)
            @SuppressLint("NewApi") val image_type = MediaType.parse("image/*")
            multipartParts.clear()
            // Each path that exists on disk is passed to Comman_Methods.compressImage, and the
            // returned path is uploaded instead. Paths with no file behind them are skipped. If
            // photos are listed but none exist on disk, no Images part is sent at all.
            if(returnValue.size>0){
                for (i in 0 until returnValue.size){
                    var file=File(returnValue[i])
                    if (file.exists()) {
                       val path= Comman_Methods.compressImage(returnValue[i])
                         file = File(path)
                    } else continue
                    val requestFile = RequestBody.create(image_type, file)
                    val userprofile: MultipartBody.Part = MultipartBody.Part.createFormData("Images", file.name, requestFile)
                    imagePart=userprofile
                    multipartParts.add(imagePart!!)
                }
            }
            else{
                // With no photos at all, a single empty Images form field is sent in their place.
                val userprofile: MultipartBody.Part = MultipartBody.Part.createFormData("Images", "")
                imagePart=userprofile
                multipartParts.add(imagePart!!)
            }

            val webApi = WebApiClient.getInstance(this).webApi_with_Token_MultiPart

            // The parts are passed by position to the multipart web API's callDeliveredApi,
            // together with the whole multipartParts list.
            val call = webApi?.callDeliveredApi(job_id, user_id, flag_status, multipartParts, notes,latitude_request,longitude_request,deliverydate,completed_flags)

            call?.enqueue(object : Callback<CommonResponse?> {
                override fun onResponse(call: Call<CommonResponse?>?, response: Response<CommonResponse?>) {
                    val Status = response.code()
                    if (response.isSuccessful && Status == 200) {
                        val responseStatus = response.body()?.status!!
                        val message = response.body()?.message
                        Comman_Methods.isProgressHide()
                        // A 200 reply can still be refused: the body's status flag decides between
                        // finishing and showing the server's message.
                        if(responseStatus){
                            val latLng=LatLng(deliveryObject!!.latitude,
                                    deliveryObject!!.longitude)

                            val flagDetail=UpdateJobEvent(deliveryObject!!.job_id!!,
                                    status,true,latLng,deliveryObject?.number_of_flags!!)
                            EventBus.getDefault().post(flagDetail)

                            onBackPressed()
                            // Removes whichever files still exist at the paths in returnValue once
                            // the server has accepted them. callPick_upApi has no such step.
                            for (i in 0 until returnValue.size){
                                val file=File(returnValue[i])
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                          else{
                              snackMessage(message)
                        }
                    }
                    else{
                        Comman_Methods.isProgressHide()
                        snackMessage("Bad request")
                    }

                }

                override fun onFailure(call: Call<CommonResponse?>?, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    snackMessage("Failure ${t.message}")
                }
            })
        } else {
            snackMessage(resources.getString(R.string.no_internet))
        }
    }

    /**
     * Has the same multipart shape as callDeliveredApi, sent through callPickUpApi. On success it
     * closes the screen and posts the pickup's UpdateJobEvent with false for the delivery flag,
     * and it leaves the photo files in place.
     */
    fun callPick_upApi(flag_Status: String,
                       date_change: String) {
        if (ConnectionUtil.isInternetAvailable(this)) {
            Comman_Methods.isProgressShow(this)

            @SuppressLint("NewApi") val job_id = RequestBody.create(MediaType.parse("text/plain"), pickUpObject?.job_id)
            @SuppressLint("NewApi") val user_id = RequestBody.create(MediaType.parse("text/plain"), Comman_Methods.getLoginUser()?.user_id)
            @SuppressLint("NewApi") val flag_status = RequestBody.create(MediaType.parse("text/plain"), flag_Status)
            @SuppressLint("NewApi") val notes = RequestBody.create(MediaType.parse("text/plain"), notes_added)

            @SuppressLint("NewApi") val latitude = RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.latitude.toString())
            @SuppressLint("NewApi") val longitude = RequestBody.create(MediaType.parse("text/plain"), easyWayLocation.longitude.toString())
            @SuppressLint("NewApi") val deliverydate = RequestBody.create(MediaType.parse("text/plain"), date_change)
            // completed_flags is "1" for a single-flag pickup and otherwise the ticked count, for
            // example "3" with 3 of 5 flags ticked.
            val flagSelected= if(pickUpObject!=null && pickUpObject!!.number_of_flags==1) "1" else pickUpObject?.flag_selected.toString()
            val completed_flags=RequestBody.create(MediaType.parse("text/plain"), flagSelected)
            @SuppressLint("NewApi") val image_type = MediaType.parse("image/*")
            multipartParts.clear()
            // Existing files are compressed before upload and missing ones are skipped, exactly as
            // for deliveries. An empty list sends one empty Images field.
            if(returnValue.size>0){
                for (i in 0 until returnValue.size){
                    var file=File(returnValue[i])
                    if (file.exists()) {
                        val path= Comman_Methods.compressImage(returnValue[i])
                        file = File(path)
                    } else continue
                    val requestFile = RequestBody.create(image_type, file)
                    val userprofile: MultipartBody.Part = MultipartBody.Part.createFormData("Images", file.name, requestFile)
                    imagePart=userprofile
                    multipartParts.add(imagePart!!)
                }
            }
            else{
                val userprofile: MultipartBody.Part = MultipartBody.Part.createFormData("Images", "")
                imagePart=userprofile
                multipartParts.add(imagePart!!)
            }

            val webApi = WebApiClient.getInstance(this).webApi_with_Token_MultiPart

            val call = webApi?.callPickUpApi(job_id, user_id, flag_status, multipartParts, notes,latitude,longitude,deliverydate,completed_flags)

            call?.enqueue(object : Callback<CommonResponse?> {
                override fun onResponse(call: Call<CommonResponse?>?, response: Response<CommonResponse?>) {
                    val Status = response.code()
                    if (response.isSuccessful && Status == 200) {
                        val responseStatus = response.body()?.status!!
                        val message = response.body()?.message
                        Comman_Methods.isProgressHide()
                        if(responseStatus){
                            onBackPressed()
                            val latLng=LatLng(pickUpObject!!.latitude,
                                    pickUpObject!!.longitude)

                            val flagDetail=UpdateJobEvent(pickUpObject!!.job_id!!,
                                    flag_Status,false,latLng,pickUpObject?.number_of_flags!!)
                            EventBus.getDefault().post(flagDetail)
                        }
                        else{
                            snackMessage(message)
                        }
                    }
                    else{
                        Comman_Methods.isProgressHide()
                        snackMessage("Bad request")
                    }

                }

                override fun onFailure(call: Call<CommonResponse?>?, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    snackMessage("Failure ${t.message}")
                }
            })
        } else {
            snackMessage(resources.getString(R.string.no_internet))
        }
    }

    /**
     * Passes the job's stored coordinates to any app that handles google.navigation URIs through
     * ACTION_VIEW. Latitude 12.5 and longitude 77.1 give q=12.5,77.1.
     */
    private fun openNavigation() {
        if(deliveryObject!=null && pickUpObject?.job_id==null){
            val gmmIntentUri = Uri.parse("google.navigation:q=${deliveryObject?.latitude}"+","+"${deliveryObject?.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivity(mapIntent)
        }
        else{
            val gmmIntentUri = Uri.parse("google.navigation:q=${pickUpObject?.latitude}"+","+"${pickUpObject?.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            startActivity(mapIntent)
        }
    }

    /**
     * The map is a static preview: all gestures are off, one marker marks the job, and the camera
     * jumps to it at zoom 8.5. Tapping the marker starts navigation. Returning true consumes the
     * tap, so the map's default marker handling does not run.
     */
    override fun onMapReady(map: GoogleMap?) {
        val uiSettings = map?.uiSettings
        uiSettings?.setAllGesturesEnabled(false)
        val latLng:LatLng
        if(deliveryObject!=null && pickUpObject?.job_id==null){
             latLng=LatLng(deliveryObject!!.latitude,deliveryObject!!.longitude)
            map!!.addMarker(MarkerOptions().position(latLng))
        }
        else{
             latLng=LatLng(pickUpObject!!.latitude,pickUpObject!!.longitude)
            map!!.addMarker(MarkerOptions().position(latLng))
        }


        map.setOnMarkerClickListener {
            openNavigation()
            true
        }

        val polylineOptions = PolylineOptions()
        polylineOptions.color(Color.RED)
        polylineOptions.width(5f)

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8.5f))
    }

     /**
      * Nested rather than inner, so it receives the activity explicitly. It shows photos from the
      * shared list through Fresco, opens a full-screen fragment on tap, and removes a photo when
      * its clear icon is pressed. The clear icon is hidden once the job's status is complete, so
      * finished jobs keep their photos.
      */
     class ImageAdapter(val mActivity: FlagDetailActivity, val photos: java.util.ArrayList<String>, val flag_detail: Delivery_Object, val pick_up_detail:PickUp_Object) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val sdv_image=view.findViewById<SimpleDraweeView>(R.id.sdv_image)
            val img_clear=view.findViewById<ImageView>(R.id.img_clear)
            val fl_image=view.findViewById<FrameLayout>(R.id.fl_image)

        }

        override fun getItemCount(): Int {
            return photos.size
        }

         override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
             return ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_image, parent, false))
         }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val file = File(photos[position])
            // Every entry is loaded as a File, URL strings included; the Fresco helper decides how
            // that path is read.
            loadFrescoImageFromFile(holder.sdv_image, mActivity, file,1)
            holder.sdv_image.setOnClickListener {
                // Tapping a thumbnail pushes FullImageFragment for that path onto the activity
                // with a fade animation.
                mActivity.addFragment(FullImageFragment.newInstance(photos[position]), true, true, animType = AnimationType.fadeInfadeOut)
            }
            // The mode here is decided only by the pickup job_id, without the delivery-null check
            // used in the activity.
            if (pick_up_detail.job_id==null){
                holder.img_clear.visibility=if(flag_detail.flag_status== DELIVER_COMPLETE) View.GONE else View.VISIBLE

            } else{

                holder.img_clear.visibility=if(pick_up_detail.flag_status== PICKUP_COMPLETE) View.GONE else View.VISIBLE
            }

            // position is captured at bind time. After removeAt, notifyDataSetChanged rebinds
            // every row, so each listener picks up its row's new index. Because photos is the
            // activity's returnValue, the removed photo is also dropped from uploads and offline
            // saves.
            holder.img_clear.setOnClickListener {
                if (photos.size>0){
                    photos.removeAt(position)
                    notifyItemRemoved(position)
                }

                notifyDataSetChanged()
            }
        }

    }

    /**
     * Shows the notes dialog. Empty text is rejected with a toast, and the dialog stays open. With
     * saveFlow false the note is only stored in notes_added. With saveFlow true, reached from the
     * incomplete flow when notes were missing, the note is stored and the incomplete report is
     * submitted at once: through the API when online, or as stored records when offline, mirroring
     * the incomplete branch of onClick.
     */
    private fun openNoteDialog(saveFlow:Boolean) {

        // Create custom dialog object
        val dialog = AlertDialog.Builder(this)
        // Inflate the notes dialog layout
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null)
        // Set dialog view to the dialog
        dialog.setView(dialogView)
        // get references of the items in the custom dialog
        val editText = dialogView.findViewById(R.id.et_notes) as EditText
        val cancel_btn = dialogView.findViewById(R.id.btn_cancel) as Button
        val submit_btn = dialogView.findViewById(R.id.btn_submit) as Button
        //create alert dialog
        val alertDialog = dialog.show()

        cancel_btn.setOnClickListener {
            alertDialog.dismiss()
        }

        submit_btn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Only an empty field is rejected here; whitespace-only text passes this check.
                if(editText.text.length==0){
                    Toast.makeText(this@FlagDetailActivity,"Please add notes.",Toast.LENGTH_SHORT).show()
                }
                else{
                    if (saveFlow){
                        notes_added=editText.text.toString()
                        val currentDate=Comman_Methods.getcurrentDate()
                        var inputFormat=SimpleDateFormat(INPUT_DATE_FORMAT)
                        var outputFormat=SimpleDateFormat(DELIVER_DATE_FORMAT,Locale.US)
                        date=inputFormat.parse(currentDate)
                        var outputDate=outputFormat.format(date)
                        if(deliveryObject!=null && pickUpObject?.job_id==null){
                            if(ConnectionUtil.isInternetAvailable(this@FlagDetailActivity)){

                                // The dialog is dismissed right after the call is queued; the
                                // reply is handled by callDeliveredApi's own callback.
                                callDeliveredApi(DELIVER_INCOMPLETE,outputDate)
                                alertDialog.dismiss()
                            }
                            else{
                                // This offline delivery path stores the ticked count as completed,
                                // then replaces the job's image rows and saves the record, as in
                                // onClick.
                                deliveryObject?.completed_flags= deliveryObject?.flag_selected!!
                                deliveryObject?.save()
                                val delivery=Delivary_Offline_Object()
                                delivery.deliverydate=outputDate
                                delivery.job_id=deliveryObject?.job_id
                                delivery.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                delivery.flag_status=DELIVER_INCOMPLETE
                                delivery.notes=notes_added
                                delivery.latitude= easyWayLocation.latitude
                                delivery.longitude= easyWayLocation.longitude
                                delivery.flag_selected=deliveryObject?.flag_selected!!
                                println("!@@returnValue.size = ${returnValue.size}")
                                SQLite.select().from(Uri_Offline_Object::class.java).where(Uri_Offline_Object_Table.job_id.eq(deliveryObject?.job_id?.toInt())).queryList().forEach { it.delete() }

                                for(a in 0 until returnValue.size){
                                    val offlineModel = Uri_Offline_Object()
                                    offlineModel.image_path = returnValue[a]
                                    delivery.image_path_single = returnValue[a]
                                    offlineModel.job_id = deliveryObject?.job_id?.toInt()
                                    offlineModel.save()
                                }
                                delivery.save()
                                onBackPressed()
                                val latLng=LatLng(deliveryObject!!.latitude,
                                        deliveryObject!!.longitude)
                                val flagDetail=UpdateJobEvent(deliveryObject!!.job_id!!,
                                        DELIVER_INCOMPLETE,true,latLng,deliveryObject?.number_of_flags!!)
                                EventBus.getDefault().post(flagDetail)
                                alertDialog.dismiss()

                            }
                        }
                        else{
                            if(ConnectionUtil.isInternetAvailable(this@FlagDetailActivity)){
                                // Online pickup: the dialog is dismissed after the if-else below,
                                // once the call is queued.
                                callPick_upApi(PICKUP_INCOMPLETE,outputDate)

                            }
                            else{
                                // In this offline pickup path, the record is saved before the
                                // image rows are rewritten, and completed_flags and
                                // file_path_single are not set on it.
                                pickUpObject?.completed_flags= pickUpObject?.flag_selected!!
                                pickUpObject?.save()
                                val pickUp=PickUP_Offline_Object()
                                pickUp.deliverydate=outputDate
                                pickUp.job_id=pickUpObject?.job_id
                                pickUp.user_id= Comman_Methods.getLoginUser()?.user_id!!
                                pickUp.flag_status= PICKUP_INCOMPLETE
                                pickUp.notes=notes_added
                                pickUp.latitude= easyWayLocation.latitude
                                pickUp.longitude= easyWayLocation.longitude
                                pickUp.flag_selected=pickUpObject?.flag_selected!!
                                pickUp.save()
                                SQLite.select().from(PickUP_Uri_Offline_Object::class.java).where(PickUP_Uri_Offline_Object_Table.job_id.eq(pickUpObject?.job_id?.toInt())).queryList().forEach { it.delete() }
                                for(a in 0 until returnValue.size){
                                    val offlineModel = PickUP_Uri_Offline_Object()
                                    offlineModel.image_path = returnValue[a]
                                    offlineModel.job_id = pickUpObject?.job_id?.toInt()
                                    offlineModel.save()
                                }
                                onBackPressed()
                                val latLng=LatLng(pickUpObject!!.latitude,
                                        pickUpObject!!.longitude)
                                val flagDetail=UpdateJobEvent(pickUpObject!!.job_id!!,
                                        PICKUP_INCOMPLETE,false,latLng,pickUpObject?.number_of_flags!!)
                                EventBus.getDefault().post(flagDetail)
                            }
                            alertDialog.dismiss()
                        }

                    }
                    else{
                        alertDialog.dismiss()
                        // Outside the save flow, the note only waits in notes_added until the next
                        // complete or incomplete report sends it.
                        notes_added=editText.text.toString()
                        Toast.makeText(this@FlagDetailActivity,"Your Note add successFully.",Toast.LENGTH_SHORT).show()
                    }
                }

            }
        })

    }

    /**
     * Inner so it can reach deliveryObject and the select-all checkbox. It shows one checkbox per
     * flag, and checked sets the starting state of unlocked rows. Binding can also write to the
     * job: rows below completed_flags are locked as done and raise flag_selected to at least
     * completed_flags. A complete job with no completed count locks every row and sets
     * flag_selected to the total.
     */
    inner class FlagLocationAdapter(val mActivity: FlagDetailActivity, val flag_obj: Delivery_Object, val pick_up_detail: PickUp_Object,private val checked:Boolean) : RecyclerView.Adapter<FlagLocationAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cv_flag_location = view.findViewById<CheckBox>(R.id.cv_flag_location)

        }

        override fun getItemCount(): Int {
            // One row per flag of the active job, chosen by whether the pickup has a job_id.
            return if (pick_up_detail.job_id==null) flag_obj.number_of_flags else pick_up_detail.number_of_flags
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.row_flag_location, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            // Rows are labelled from 1, so row index 0 shows "Flag 1".
            holder.cv_flag_location.text="Flag ${i+1}"
            holder.cv_flag_location.isChecked=checked
            if(deliveryObject!=null && pick_up_detail.job_id==null){
                // Example: with completed_flags 2 of 4, rows 0 and 1 are locked checked and
                // flag_selected becomes max(flag_selected, 2). Clearing select-all sets 0, but the
                // next bind pulls it back to 2.
                if(flag_obj.completed_flags>0 && i <flag_obj.completed_flags){
                    flag_obj.flag_selected=maxOf(flag_obj.flag_selected, flag_obj.completed_flags)
                    flag_obj.update()
                    holder.cv_flag_location.isChecked=true
                    holder.cv_flag_location.isEnabled=false
                }
                else{
                    // A job already marked complete but with no completed count is treated as
                    // fully done: each row is locked and flag_selected is set to number_of_flags.
                    if(flag_obj.flag_status== DELIVER_COMPLETE){
                        if(flag_obj.completed_flags==0){
                            holder.cv_flag_location.isEnabled=false
                            flag_obj.flag_selected=flag_obj.number_of_flags
                            flag_obj.update()
                            holder.cv_flag_location.isChecked=true
                        }
                        else{
                            holder.cv_flag_location.isEnabled=true
                        }
                    }
                    else{
                        holder.cv_flag_location.isEnabled=true
                    }
                }

            } else{
                // The pickup side applies the same locking rule to pick_up_detail's
                // completed_flags and flag_status.
                if(pick_up_detail.completed_flags>0 && i <pick_up_detail.completed_flags){
                    pick_up_detail.flag_selected=maxOf(pick_up_detail.flag_selected, pick_up_detail.completed_flags)
                    pick_up_detail.update()
                    holder.cv_flag_location.isChecked=true
                    holder.cv_flag_location.isEnabled=false
                }
                else{
                    if(pick_up_detail.flag_status== PICKUP_COMPLETE){
                        if(pick_up_detail.completed_flags==0){
                            holder.cv_flag_location.isChecked=true
                            holder.cv_flag_location.isEnabled=false
                            pick_up_detail.flag_selected=pick_up_detail.number_of_flags
                            pick_up_detail.update()

                        }
                        else{
                            holder.cv_flag_location.isEnabled=true
                        }
                    }
                    else{
                        holder.cv_flag_location.isEnabled=true
                    }
                }

            }

            if(deliveryObject!=null && pick_up_detail.job_id==null){
                holder.cv_flag_location.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        // CheckBox toggles itself before the click listener runs, so isChecked
                        // already shows the new state. The count moves by one either way, and
                        // select-all is ticked when the count reaches the total and cleared on any
                        // untick.
                        if(holder.cv_flag_location.isChecked()){
                            flag_obj.flag_selected=flag_obj.flag_selected+1
                            flag_obj.update()
                            holder.cv_flag_location.isChecked=true
                            if(flag_obj.flag_selected==flag_obj.number_of_flags)
                                cb_flag_select.isChecked=true

                        }
                        else{
                            flag_obj.flag_selected=flag_obj.flag_selected-1
                            flag_obj.update()
                            cb_flag_select.isChecked=false
                            holder.cv_flag_location.isChecked=false
                        }
                    }
                })
            }
            else{
                holder.cv_flag_location.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Same counting as the delivery branch; with 4 flags, ticking the fourth
                        // brings flag_selected to 4 and checks select-all.
                        if(holder.cv_flag_location.isChecked()){
                            pick_up_detail.flag_selected=pick_up_detail.flag_selected+1
                            pick_up_detail.update()
                            if(pick_up_detail.flag_selected==pick_up_detail.number_of_flags)
                                cb_flag_select.isChecked=true

                        }
                        else{
                            pick_up_detail.flag_selected=pick_up_detail.flag_selected-1
                            pick_up_detail.update()
                            cb_flag_select.isChecked=false

                        }
                    }
                })
            }


        }

    }

    /**
     * Lays the flag checkboxes out three per row and wires select-all. Ticking it sets
     * flag_selected to the total and rebuilds the adapter with every row checked. Clearing it sets
     * 0 and rebuilds unchecked, after which locked rows raise the count again on bind. Both job
     * objects must be non-null here.
     */
    private fun setupFlagLocations(deliveryDetail: Delivery_Object?, pickUpDetail: PickUp_Object?) {
        rv_flag_location.layoutManager=GridLayoutManager(this,3)
        rv_flag_location.adapter=FlagLocationAdapter(this,deliveryDetail!!,pickUpDetail!!,false)
        cb_flag_select.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(deliveryObject!=null && pickUpDetail.job_id==null){
                    if(cb_flag_select.isChecked()){
                        deliveryObject?.flag_selected=deliveryObject?.number_of_flags!!
                        deliveryObject?.update()
                        // notifyDataSetChanged on the old adapter is followed by a fresh layout
                        // manager and adapter, whose checked argument sets the new state of every
                        // unlocked row.
                        rv_flag_location.adapter?.notifyDataSetChanged()
                        rv_flag_location.layoutManager=GridLayoutManager(this@FlagDetailActivity,3)
                        rv_flag_location.adapter= FlagLocationAdapter(this@FlagDetailActivity,deliveryDetail,pickUpDetail,true)
                    }
                    else{
                        deliveryObject?.flag_selected= 0
                        deliveryObject?.update()
                        rv_flag_location.adapter?.notifyDataSetChanged()
                        rv_flag_location.layoutManager=GridLayoutManager(this@FlagDetailActivity,3)
                        rv_flag_location.adapter= FlagLocationAdapter(this@FlagDetailActivity,deliveryDetail,pickUpDetail,false)
                    }
                }
                else{
                    if(cb_flag_select.isChecked()){
                        pickUpDetail.flag_selected=pickUpDetail.number_of_flags
                        pickUpDetail.update()
                        rv_flag_location.adapter?.notifyDataSetChanged()
                        rv_flag_location.layoutManager=GridLayoutManager(this@FlagDetailActivity,3)
                        rv_flag_location.adapter= FlagLocationAdapter(this@FlagDetailActivity,deliveryDetail,pickUpDetail,true)
                    }
                    else{
                        pickUpDetail.flag_selected= 0
                        pickUpDetail.update()
                        rv_flag_location.adapter?.notifyDataSetChanged()
                        rv_flag_location.layoutManager=GridLayoutManager(this@FlagDetailActivity,3)
                        rv_flag_location.adapter= FlagLocationAdapter(this@FlagDetailActivity,deliveryDetail,pickUpDetail,false)
                    }
                }
            }
        })

    }

    /**
     * Single-flag jobs always pass. Multi-flag jobs need at least one ticked flag; otherwise a
     * snackbar built from flag_selection with the flag count is shown and false is returned.
     * Passing does not require all flags, because the status chosen later reflects how many are
     * ticked.
     */
    private fun validateFlags(): Boolean {
        if (deliveryObject!=null && pickUpObject?.job_id==null){
            if(deliveryObject?.number_of_flags==1)
                return true
            else{
                return if (deliveryObject?.flag_selected==0){
                    snackMessage(getString(R.string.flag_selection, deliveryObject?.number_of_flags))
                    false
                } else{
                    true
                }
            }

        } else{
            if(pickUpObject!=null&& pickUpObject?.number_of_flags==1)
                return true
            else{
                return if (pickUpObject?.flag_selected==0){
                    snackMessage(getString(R.string.flag_selection, pickUpObject?.number_of_flags))
                    false
                } else{
                    true
                }
            }

        }
    }

    /**
     * Requests storage and camera permissions under request code 100. Once they are granted, the
     * Pix picker opens with request code 200, which onActivityResult matches, limited to the slots
     * left under four photos. With 1 photo attached it allows 3 more; at 4 it only shows a
     * message. When the system will no longer show the prompt, the app's settings page opens
     * instead.
     */
    private fun requestImagePermissions() {
            permissionHelper = PermissionHelper(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 100)
        permissionHelper?.request(object : PermissionHelper.PermissionCallback {
                    override fun onPermissionGranted() {
                        if (returnValue.size<4) {
                            Pix.start(this@FlagDetailActivity, 200, 4-returnValue.size)
                        }
                        else{
                            snackMessage("You reached maximum limit to select photos.")
                        }
                    }

                    override fun onIndividualPermissionGranted(grantedPermission: Array<String>) {
                    }

                    // A plain denial leaves the screen unchanged, with no message.
                    override fun onPermissionDenied() {
                    }

                    override fun onPermissionDeniedBySystem() {
                        permissionHelper!!.openAppDetailsActivity()
                    }
                })

            }

    /**
     * Stops location updates and forwards the MapView's destroy before the activity's own,
     * completing the lifecycle forwarding begun in onCreate.
     */
    override fun onDestroy() {
        easyWayLocation.endUpdates()
        img_map.onDestroy()
        super.onDestroy()
    }

    /**
     * Starts location updates once the helper reports that location is on, but only if a listener
     * has been set. The submit and geocode code then read the latest coordinates from the helper.
     */
    override fun locationOn() {
        if (easyWayLocation.mListener!=null)
            easyWayLocation.beginUpdates()
    }

    /**
     * Nothing is needed per update, because coordinates are read from easyWayLocation when a
     * request is built.
     */
    override fun onPositionChanged() {

    }

    /**
     * Only the picker's request code 200 is handled, and only when data comes back. The picked
     * paths are appended without de-duplication, and the photo list is rebuilt around the same
     * returnValue.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==200){
            if(data!=null){
                blank_view.visibility=View.GONE
                returnValue.addAll(data.getStringArrayListExtra(Pix.IMAGE_RESULTS))
                setupImageList(returnValue)
            }
        }
    }

    /**
     * message!! means a null text throws. The snackbar is anchored on the coordinator view of the
     * layout.
     */
    fun snackMessage(message: String?) {
        val snackbar = Snackbar.make(coordinator, message!!, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    /**
     * Forwarding is what lets PermissionHelper deliver the granted or denied callback set in
     * requestImagePermissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



}
