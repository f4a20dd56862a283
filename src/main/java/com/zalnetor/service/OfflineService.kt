/*
 * Uploads work saved while the device was offline when the system runs this job. Stored locations,
 * deliveries and pickups are read from FlagDataBase, and each is sent as its own asynchronous
 * Retrofit call, with deliveries and pickups sent as multipart forms carrying images found by
 * job_id. A row and its images are deleted only on a 200 reply with a true status, so anything
 * else stays queued. The pending counter, raised per enqueued call and lowered in every callback,
 * decides when jobFinished is called.
 */
package com.zalnetor.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.widget.ProgressBar

import com.pelraro.retrofit.WebApi
import com.example.android02.taxiapp.utility.ConnectionUtil
import com.google.gson.JsonObject
import com.zalnetor.model.LoginObject
import com.zalnetor.model.offlineModels.Delivary_Offline_Object
import com.zalnetor.model.offlineModels.Geo_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object
import com.zalnetor.model.offlineModels.PickUP_Uri_Offline_Object_Table
import com.zalnetor.model.offlineModels.Uri_Offline_Object
import com.zalnetor.model.offlineModels.Uri_Offline_Object_Table
import com.zalnetor.model.response.CommonResponse
import com.zalnetor.utility.Comman_Methods
import com.zalnetor.webservicies.WebApiClient
import com.raizlabs.android.dbflow.sql.language.SQLite

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File

class OfflineService : JobService() {

    /**
     * Kept from onStartJob so callDone can hand the same parameters to jobFinished once the last
     * callback arrives.
     */
    private var params: JobParameters? = null
    /**
     * Number of enqueued calls still waiting for onResponse or onFailure; raised only where a call
     * is actually created, so each increment is matched by the callDone in that call's callbacks.
     */
    private var pending = 0

    /** Ends the job once every call it made has been answered. */
    private fun callDone() {
        // Passing false tells the scheduler not to reschedule; rows that failed simply stay in
        // their tables for a later run of the job.
        if (--pending == 0) jobFinished(params, false)
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before jobFinished;
     * calls already enqueued are not cancelled here.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }

    /**
     * Example: online, with two stored locations and one delivery and the clients available,
     * pending reaches 3 and true is returned, so work continues after this method; the third
     * callback brings pending to 0 and finishes the job. With nothing enqueued it returns false
     * and the job ends at once.
     */
    override fun onStartJob(params: JobParameters?): Boolean {
        this.params = params
        val data = SQLite
                .select().from(Geo_Offline_Object::class.java)
                .queryList()

        // The connection is checked before each group, so with no network nothing is sent and
        // every row stays stored.
        if (ConnectionUtil.isInternetAvailable(this) && data.size > 0) {
            for (geo: Geo_Offline_Object in data) {
                callUpdateGeocodeApi(geo)
            }
        }

        val delivery_data = SQLite
                .select().from(Delivary_Offline_Object::class.java)
                .queryList()
        val pick_up_data = SQLite
                .select().from(PickUP_Offline_Object::class.java)
                .queryList()
        if (ConnectionUtil.isInternetAvailable(this) && delivery_data.size > 0) {
            for (delivery: Delivary_Offline_Object in delivery_data) {
                callDeliverApi(delivery)
            }
        }

        if (ConnectionUtil.isInternetAvailable(this) && pick_up_data.size > 0) {
            for (pickup: PickUP_Offline_Object in pick_up_data) {
                callPick_upApi(pickup)
            }
        }
        return pending > 0
    }

    /**
     * Builds the delivery form from the stored row, attaches every image stored for its job, and
     * enqueues the multipart call; on a 200 reply with a true status the delivery row and those
     * image rows are deleted.
     */
    @SuppressLint("NewApi")
    private fun callDeliverApi(delivery: Delivary_Offline_Object) {
        val imagesList: ArrayList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()
        val textMediaType = MediaType.parse("text/plain")
        val imgMediaType = MediaType.parse("image/*")

        val job_id = RequestBody.create(textMediaType, delivery.job_id)
        val user_id = RequestBody.create(textMediaType, delivery.user_id)
        val flag_status = RequestBody.create(textMediaType, delivery.flag_status)
        val notes = RequestBody.create(textMediaType, delivery.notes)
        val latitude = RequestBody.create(textMediaType, "" + delivery.latitude)
        val longitude = RequestBody.create(textMediaType, "" + delivery.longitude)
        val deliverydate = RequestBody.create(textMediaType, delivery.deliverydate)
        val flag_selected = RequestBody.create(textMediaType, "" + delivery.flag_selected)


        // Image rows store job_id as an Int, so the String job_id must parse as an integer here;
        // toInt() throws otherwise.
        val data = SQLite
                .select().from(Uri_Offline_Object::class.java)
                .where(Uri_Offline_Object_Table.job_id.eq(delivery.job_id?.toInt()))
                .queryList()

        if (data.size > 0) {
            for (x in 0 until data.size) {
                // Existing files are replaced by the path compressImage returns; a missing file is
                // passed on unchanged, and the part's file name comes from whichever File is
                // finally sent.
                var file: File = File(data.get(x).image_path)
                if (file.exists()) {
                    val imagePath = Comman_Methods.compressImage(data.get(x).image_path)
                    file = File(imagePath)
                }
                val requestBody: RequestBody = RequestBody.create(imgMediaType, file)
                val body = MultipartBody.Part.createFormData("Images", file.name, requestBody);
                imagesList.add(body)
            }
        } else {
            // With no stored images the form still carries one Images field, holding an empty
            // value.
            imagesList.add(MultipartBody.Part.createFormData("Images", ""))
        }

        val webApi: WebApi? = WebApiClient.getInstance(this).webApi_with_Token_MultiPart
        var call: Call<CommonResponse>? = null
        if (webApi != null) {
            call = webApi.callDeliveredApi(job_id, user_id, flag_status, imagesList, notes, latitude, longitude, deliverydate, flag_selected)
            // Counted only when a call is built, so a missing client leaves pending unchanged and
            // this record stays queued.
            pending++
        }

        if (call != null) {
            call.enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    val code = response.code();

                    // Only an HTTP 200 whose body reports a true status removes anything; any
                    // other code or a false status leaves the record and its images for the next
                    // run.
                    if ((response.isSuccessful() && code == 200)) {
                        val status = response.body()!!.status

                        if (status) {
                            delivery.delete()
                            data.forEach { it.delete() }
                        }

                    }
                    Comman_Methods.isProgressHide()
                    callDone()
                }

                // Network errors keep everything stored but still count the call as done, so the
                // job can finish.
                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    callDone()

                }
            })
        }
    }

    /**
     * Sends one stored location as a JSON body with the logged-in user's id and deletes the row
     * when the server answers 200 with a true status.
     */
    private fun callUpdateGeocodeApi(geo: Geo_Offline_Object) {
        ProgressBar(this, null, android.R.attr.progressBarStyleSmall)
                .progress = 1000
        val obj = JsonObject()
        obj.addProperty("job_id", geo.job_id)
        val login_user: LoginObject? = Comman_Methods.getLoginUser()
        // If no user is logged in, user_id is still added, as a JSON null.
        obj.addProperty("user_id", login_user?.user_id)
        obj.addProperty("latitude", geo.latitude)
        obj.addProperty("longitude", geo.longitude)
        val webApi: WebApi? = WebApiClient.getInstance(this).webApi_with_Token
        var call: Call<CommonResponse>? = null
        if (webApi != null) {
            call = webApi.callUpdateGeocodeApi(obj)
            pending++

        }
        if (call != null)
            call.enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    Comman_Methods.isProgressHide()
                    val code = response.code();

                    if ((response.isSuccessful() && code == 200)) {
                        val status = response.body()!!.status

                        Comman_Methods.isProgressHide()

                        if (status) geo.delete()

                    }

                    // Runs whatever the response code, so an unsuccessful reply still lets the job
                    // finish.
                    callDone()
                }

                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    callDone()

                }
            })

    }

    /**
     * Pickup counterpart of callDeliverApi: same form fields and image handling, but images come
     * from PickUP_Uri_Offline_Object and the call goes to callPickUpApi.
     */
    fun callPick_upApi(pick_obj: PickUP_Offline_Object) {
        val imagesList: ArrayList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()
        val textMediaType = MediaType.parse("text/plain")
        val imgMediaType = MediaType.parse("image/*")
        val job_id = RequestBody.create(textMediaType, pick_obj.job_id)
        val user_id = RequestBody.create(textMediaType, pick_obj.user_id)
        val flag_status = RequestBody.create(textMediaType, pick_obj.flag_status)
        val notes = RequestBody.create(textMediaType, pick_obj.notes)
        val latitude = RequestBody.create(textMediaType, "" + pick_obj.latitude)
        val longitude = RequestBody.create(textMediaType, "" + pick_obj.longitude)
        val deliverydate = RequestBody.create(textMediaType, pick_obj.deliverydate)
        val flag_selected = RequestBody.create(textMediaType, "" + pick_obj.flag_selected)


        // As with deliveries, job_id must parse as an integer to match the Int job_id of the image
        // rows.
        val data = SQLite
                .select().from(PickUP_Uri_Offline_Object::class.java)
                .where(PickUP_Uri_Offline_Object_Table.job_id.eq(pick_obj.job_id?.toInt()))
                .queryList()
        if (data.size > 0) {
            for (x in 0 until data.size) {
                var file: File = File(data.get(x).image_path)
                if (file.exists()) {
                    val imagePath = Comman_Methods.compressImage(data.get(x).image_path)
                    file = File(imagePath)
                }
                val requestBody: RequestBody = RequestBody.create(imgMediaType, file)
                val body = MultipartBody.Part.createFormData("Images", file.name, requestBody);
                imagesList.add(body)
            }
        } else {
            // Keeps the Images field present even when the pickup has no stored images.
            imagesList.add(MultipartBody.Part.createFormData("Images", ""))
        }

        val webApi: WebApi? = WebApiClient.getInstance(this).webApi_with_Token_MultiPart
        var call: Call<CommonResponse>? = null
        if (webApi != null) {
            call = webApi.callPickUpApi(job_id, user_id, flag_status, imagesList, notes, latitude, longitude, deliverydate, flag_selected)
            pending++
        }

        if (call != null) {
            call.enqueue(object : Callback<CommonResponse> {
                override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
                    val code = response.code();

                    if ((response.isSuccessful() && code == 200)) {
                        val status = response.body()!!.status

                        // Deletes the pickup row and its image rows only after a confirmed
                        // success, leaving them for a retry otherwise.
                        if (status) {
                            pick_obj.delete()
                            data.forEach { it.delete() }
                        }
                    }
                    Comman_Methods.isProgressHide()

                    callDone()
                }

                override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
                    Comman_Methods.isProgressHide()
                    callDone()

                }
            })
        }

    }
}
