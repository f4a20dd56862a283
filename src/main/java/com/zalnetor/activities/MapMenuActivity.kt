/*
 * Shows one event's delivery and pickup jobs as markers on a map. Each list is fetched from the
 * web API when online, or read back from DBFlow tables when offline. Each successful fetch first
 * wipes the matching table, then saves the new rows. Choosing an event in the spinner reloads both
 * job lists, and every load ends in showMarkers, which redraws both lists. A marker keeps its job
 * object as its tag, so tapping it opens that job. EventBus events arriving while the activity
 * exists change job status or position, reload lists on pushes, or move the camera.
 */
package com.zalnetor.activities

import android.app.Fragment
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.example.android02.taxiapp.utility.ConnectionUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.zalnetor.R
import com.zalnetor.evntModel.DataDeliverEvent
import com.zalnetor.evntModel.DataPickUpEvent
import com.zalnetor.evntModel.KeyboardMonitorEvent
import com.zalnetor.evntModel.NotificationEvent
import com.zalnetor.evntModel.UpdateJobEvent
import com.zalnetor.evntModel.UpdateJobLocationEvent
import com.zalnetor.fragments.googlewindowFragments.InfoDeliverFragment
import com.zalnetor.fragments.googlewindowFragments.InfoPickupFragment
import com.zalnetor.model.AllEvents_Object
import com.zalnetor.model.Delivery_Object
import com.zalnetor.model.JobImageObject
import com.zalnetor.model.JobImageObject_Table
import com.zalnetor.model.PickUp_Object
import com.zalnetor.model.response.DeliveryResponse
import com.zalnetor.model.response.EventListResponse
import com.zalnetor.model.response.PickUpResponse
import com.zalnetor.service.OfflineService
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.utility.CommonKeysKt.DELIVER_OBJ_KEY
import com.zalnetor.utility.CommonKeysKt.MAP_ZOOM_OUT_VALUEW
import com.zalnetor.utility.CommonKeysKt.MAP_ZOOM_VALUEW
import com.zalnetor.utility.CommonKeysKt.MORE_MAP_ZOOMOUT_VALUEW
import com.zalnetor.utility.CommonKeysKt.PICKUP_OBJ_KEY
import com.zalnetor.webservicies.WebApiClient
import kotlinx.android.synthetic.main.activity_map_menu.*
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapMenuActivity : AppCompatActivity(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    /**
     * Spinner positions index this list, because showEvents builds the adapter from the same list
     * it stores here.
     */
    private var events = ArrayList<AllEvents_Object>()
    /**
     * Stays null until the spinner first reports a selection, and the offline row keys are
     * compared against it.
     */
    private var eventId: String? = null
    private var deliveries = ArrayList<Delivery_Object>()
    private var pickUps = ArrayList<PickUp_Object>()
    /**
     * The last tapped marker; it stays set after the info window closes, so location and keyboard
     * events keep acting on it.
     */
    private var openMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_menu)
        // The map widget gets its lifecycle calls by hand. It is resumed at once here and
        // destroyed in onDestroy, with no pause in between.
        mapFragment.onCreate(savedInstanceState)
        mapFragment.onResume()
        mapFragment.getMapAsync(this)
        spinner_event.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A new adapter makes the spinner report a selection again. Reloading only when
                // the event id differs means refreshed events whose first entry is the current
                // event trigger no second load.
                if (position >= 0 && events[position].eventId != eventId) {
                    eventId = events[position].eventId
                    loadDeliveries()
                    loadPickUps()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Registered for the whole life of the activity, so events are also handled while it is in
        // the background. Handlers without a thread mode run on the poster's thread.
        EventBus.getDefault().register(this)
        // JobScheduler replaces a pending job with the same id, so each onCreate keeps one offline
        // job rather than adding another.
        scheduleOfflineSync()
        loadEvents()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mapFragment.onDestroy()
        super.onDestroy()
    }

    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        map?.setOnMarkerClickListener { marker ->
            openJob(marker)
            true
        }
        showMarkers()
    }

    fun snackMessage(message: String?) {
        Snackbar.make(coordinator_map, message!!, Snackbar.LENGTH_SHORT).show()
    }

    /** Sends the offline rows once a network is there. */
    private fun scheduleOfflineSync() {
        val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(JobInfo.Builder(OFFLINE_JOB_ID, ComponentName(this, OfflineService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build())
    }

    private fun loadEvents() {
        // Offline, the spinner gets the events saved by the last successful online load.
        if (!ConnectionUtil.isInternetAvailable(this)) {
            showEvents(SQLite.select().from(AllEvents_Object::class.java).queryList() as ArrayList<AllEvents_Object>)
            return
        }
        // The progress indicator is shown only for the events call and is hidden in both
        // callbacks.
        Comman_Methods.isProgressShow(this)
        WebApiClient.getInstance(this).webApi_with_Token?.callEventListApi(Comman_Methods.getLoginUser()?.user_id)
                ?.enqueue(object : Callback<EventListResponse> {
                    override fun onResponse(call: Call<EventListResponse>, response: Response<EventListResponse>) {
                        Comman_Methods.isProgressHide()
                        val body = response.body()
                        // A missing body or a false status ends in a snackbar; with no body the
                        // text is "Bad request".
                        if (response.isSuccessful && body?.status == true) {
                            // Wiping before saving leaves the table holding only the newest list.
                            Delete.table(AllEvents_Object::class.java)
                            body.allEvents.forEach { it.save() }
                            showEvents(body.allEvents)
                        } else {
                            snackMessage(body?.message ?: "Bad request")
                        }
                    }

                    override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
                        Comman_Methods.isProgressHide()
                        snackMessage("Failure " + t.message)
                    }
                })
    }

    private fun showEvents(list: ArrayList<AllEvents_Object>) {
        events = list
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list.map { it.eventName })
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner_event.adapter = adapter
    }

    private fun loadDeliveries() {
        if (!ConnectionUtil.isInternetAvailable(this)) {
            // The deliveries table holds one event's jobs, and the saved key names that event. For
            // example, rows cached for event "12" while event "15" is chosen offline give an empty
            // list, so the map shows no other event's jobs.
            deliveries = if (savedEvent(DELIVERIES_EVENT) != eventId) ArrayList()
                    else SQLite.select().from(Delivery_Object::class.java).queryList() as ArrayList<Delivery_Object>
            showMarkers()
            return
        }
        WebApiClient.getInstance(this).webApi_with_Token?.callDeliveryApi(Comman_Methods.getLoginUser()?.user_id, eventId)
                ?.enqueue(object : Callback<DeliveryResponse> {
                    override fun onResponse(call: Call<DeliveryResponse>, response: Response<DeliveryResponse>) {
                        val body = response.body()
                        if (response.isSuccessful && body?.status == true) {
                            // The key is saved only after the rows, so it always names the event
                            // whose rows are in the table.
                            Delete.table(Delivery_Object::class.java)
                            for (delivery in body.allDeliveries) {
                                delivery.save()
                                saveJobImages(delivery.job_id, delivery.job_images)
                            }
                            saveEvent(DELIVERIES_EVENT)
                            deliveries = body.allDeliveries
                            // Both lists are redrawn here, and pickUps may still hold the previous
                            // event's jobs until its own call returns.
                            showMarkers()
                        } else {
                            snackMessage(body?.message ?: "Bad request")
                        }
                    }

                    override fun onFailure(call: Call<DeliveryResponse>, t: Throwable) {
                        snackMessage("Failure " + t.message)
                    }
                })
    }

    /**
     * Works like loadDeliveries, with the pickups table and the PICKUPS_EVENT key.
     */
    private fun loadPickUps() {
        if (!ConnectionUtil.isInternetAvailable(this)) {
            pickUps = if (savedEvent(PICKUPS_EVENT) != eventId) ArrayList()
                    else SQLite.select().from(PickUp_Object::class.java).queryList() as ArrayList<PickUp_Object>
            showMarkers()
            return
        }
        WebApiClient.getInstance(this).webApi_with_Token?.callPickUpListApi(Comman_Methods.getLoginUser()?.user_id, eventId)
                ?.enqueue(object : Callback<PickUpResponse> {
                    override fun onResponse(call: Call<PickUpResponse>, response: Response<PickUpResponse>) {
                        val body = response.body()
                        if (response.isSuccessful && body?.status == true) {
                            Delete.table(PickUp_Object::class.java)
                            for (pickUp in body.allPickups) {
                                pickUp.save()
                                saveJobImages(pickUp.job_id, pickUp.job_images)
                            }
                            saveEvent(PICKUPS_EVENT)
                            pickUps = body.allPickups
                            showMarkers()
                        } else {
                            snackMessage(body?.message ?: "Bad request")
                        }
                    }

                    override fun onFailure(call: Call<PickUpResponse>, t: Throwable) {
                        snackMessage("Failure " + t.message)
                    }
                })
    }

    /** The saved jobs' table keeps one event's jobs: which one it is, so offline shows only the chosen event's. */
    private fun savedEvent(key: String) = getPreferences(Context.MODE_PRIVATE).getString(key, null)

    /**
     * getPreferences uses this activity's private preferences file, so only this class reads these
     * keys.
     */
    private fun saveEvent(key: String) = getPreferences(Context.MODE_PRIVATE).edit().putString(key, eventId).apply()

    /** Keeps a job's images as rows, each copied to the phone so the job screens show it offline too. */
    private fun saveJobImages(jobId: String?, images: ArrayList<JobImageObject>) {
        // A null job id saves nothing. A non-numeric id makes toInt throw; "5002" becomes 5002.
        val id = jobId?.toInt() ?: return
        // The job's old image rows are deleted first, so reloading the same job does not duplicate
        // them.
        SQLite.select().from(JobImageObject::class.java).where(JobImageObject_Table.job_id.eq(id))
                .queryList().forEach { it.delete() }
        for (image in images) {
            image.job_id = id
            image.save()
            val url = image.image_url
            // Each image downloads on its own thread, because the OkHttp call blocks.
            Thread {
                try {
                    OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val bitmap = BitmapFactory.decodeStream(response.body()!!.byteStream()) ?: return@use
                        val path = Comman_Methods.saveInternalStorage(this, bitmap, url)
                        // The same saved row object gets the local file path and is updated on the
                        // main thread.
                        runOnUiThread {
                            image.image_url = path
                            image.update()
                        }
                    }
                } catch (e: Exception) {
                    // Download or save failures are only printed, and the row keeps its remote
                    // URL.
                    e.printStackTrace()
                }
            }.start()
        }
    }

    private fun showMarkers() {
        // Lists loaded before the map is ready are drawn later, when onMapReady calls this again.
        val map = googleMap ?: return
        map.clear()
        deliveries.forEach { addMarker(map, it, it.latitude, it.longitude, it.address) }
        pickUps.forEach { addMarker(map, it, it.latitude, it.longitude, it.address) }
        // The camera goes to the first delivery, or else the first pickup. With no jobs it stays
        // where it is.
        val first = deliveries.firstOrNull()?.let { LatLng(it.latitude, it.longitude) }
                ?: pickUps.firstOrNull()?.let { LatLng(it.latitude, it.longitude) } ?: return
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, MAP_ZOOM_VALUEW))
    }

    private fun addMarker(map: GoogleMap, job: Any, latitude: Double, longitude: Double, address: String?): Marker {
        val marker = map.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).title(address))
        // The tag lets openJob and onUpdateJobLocationEvent get back the job object itself, the
        // same instance held in the list.
        marker.tag = job
        return marker
    }

    /** Phones open the detail screen, tablets the info window over the map. */
    private fun openJob(marker: Marker) {
        openMarker = marker
        val job = marker.tag
        if (resources.getBoolean(R.bool.portrait_only)) {
            val intent = Intent(this, FlagDetailActivity::class.java)
            // The detail screen always receives both extras; the kind that was not tapped is sent
            // as an empty object.
            intent.putExtra(DELIVER_OBJ_KEY, job as? Delivery_Object ?: Delivery_Object())
            intent.putExtra(PICKUP_OBJ_KEY, job as? PickUp_Object ?: PickUp_Object())
            startActivity(intent)
        } else {
            val fragment: Fragment = if (job is Delivery_Object) InfoDeliverFragment.newInstance(job)
            else InfoPickupFragment.newInstance(job as PickUp_Object)
            infoWindowContainer1.visibility = View.VISIBLE
            // replace keeps at most one info fragment in the container.
            fragmentManager.beginTransaction().replace(R.id.infoWindowContainer1, fragment).commit()
        }
    }

    private fun closeInfoWindow() {
        // Closing with no fragment shown only hides the container.
        fragmentManager.findFragmentById(R.id.infoWindowContainer1)?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }
        infoWindowContainer1.visibility = View.GONE
    }

    /** Saves a job's new status and draws its marker again. */
    private fun updateJob(jobId: String?, flagStatus: String, isFromDeliver: Boolean) {
        // The job is looked up by id in the current lists. A job from another event is not found,
        // and nothing is saved or redrawn.
        val job: Any? = if (isFromDeliver) deliveries.find { it.job_id == jobId } else pickUps.find { it.job_id == jobId }
        when (job) {
            is Delivery_Object -> { job.flag_status = flagStatus; job.save() }
            is PickUp_Object -> { job.flag_status = flagStatus; job.save() }
            else -> return
        }
        // showMarkers rebuilds every marker from the lists and moves the camera back to the first
        // job.
        showMarkers()
    }

    @Subscribe
    fun onDataDeliverEvent(event: DataDeliverEvent) {
        closeInfoWindow()
        // An empty message shows no snackbar, and a false status changes no job.
        if (event.message.isNotEmpty()) snackMessage(event.message)
        if (event.status) updateJob(event.flag_obj.job_id, event.flag_status, true)
    }

    @Subscribe
    fun onDataPickUpEvent(event: DataPickUpEvent) {
        closeInfoWindow()
        if (event.message.isNotEmpty()) snackMessage(event.message)
        if (event.status) updateJob(event.pick_up_obj.job_id, event.flag_status, false)
    }

    @Subscribe
    fun onUpdateJobEvent(event: UpdateJobEvent) {
        updateJob(event.job_id, event.flag_status, event.isFromDeliver)
    }

    @Subscribe
    fun onUpdateJobLocationEvent(event: UpdateJobLocationEvent) {
        val marker = openMarker ?: return
        // Moving the marker and saving the tagged job changes the same instance held in the list,
        // so later redraws keep the new position.
        marker.position = LatLng(event.latitude, event.longitude)
        when (val job = marker.tag) {
            is Delivery_Object -> { job.latitude = event.latitude; job.longitude = event.longitude; job.save() }
            is PickUp_Object -> { job.latitude = event.latitude; job.longitude = event.longitude; job.save() }
        }
    }

    /** Pushes arrive on the messaging service's thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(event: NotificationEvent) {
        // With no event chosen there is no job list to reload.
        if (eventId == null) return
        // Any push that is not a delivery notification reloads the pickups.
        if (event.isDeliveryNotification()) loadDeliveries() else loadPickUps()
    }

    /** Zooms out around the open job while the keyboard covers the lower part of the map. */
    @Subscribe
    fun onKeyboardMonitorEvent(event: KeyboardMonitorEvent) {
        val marker = openMarker ?: return
        // Without a ready map, nothing moves.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position,
                if (event.isKeyboardshow()) MORE_MAP_ZOOMOUT_VALUEW else MAP_ZOOM_OUT_VALUEW))
    }

    companion object {
        /**
         * A fixed id makes each scheduling replace the previous offline job.
         */
        private const val OFFLINE_JOB_ID = 1
        /**
         * Preference keys naming the event whose rows fill each job table.
         */
        private const val DELIVERIES_EVENT = "deliveries_event"
        private const val PICKUPS_EVENT = "pickups_event"
    }
}
