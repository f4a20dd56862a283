/*
 * Declares the driver backend's HTTP endpoints as a Retrofit interface, with paths relative to the
 * base URL of the Retrofit instance that builds it. Login and location updates send a Gson
 * JsonObject as the body. The list endpoints pass user_id and, where needed, event_id as query
 * parameters. Flagging a pickup or a delivery and updating an image are multipart uploads. Each
 * method returns a Call, which the caller must execute or enqueue before any request is sent.
 */
package com.pelraro.retrofit;

import com.google.gson.JsonObject;
import com.zalnetor.model.response.CommonResponse;
import com.zalnetor.model.response.DeliveryResponse;
import com.zalnetor.model.response.EventListResponse;
import com.zalnetor.model.response.LoginResponse;
import com.zalnetor.model.response.PickUpResponse;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface WebApi {

    @POST("DriverLogin")
    Call<LoginResponse> callLoginApi(@Body JsonObject object);

    @POST("UpdateGeocode")
    Call<CommonResponse> callUpdateGeocodeApi(@Body JsonObject object);

    @POST("UpdateLocation")
    Call<CommonResponse> callUpdateLocationApi(@Body JsonObject object);

    /**
     * Retrofit appends the value as ?user_id=..., and it leaves out a query parameter whose value
     * is null.
     */
    @GET("GetAllEvents")
    Call<EventListResponse> callEventListApi(@Query("user_id") String userId);

    /**
     * No model type is given here, so callers get whatever the configured converter produces for
     * Object and must inspect its structure themselves.
     */
    @GET("OrderHistory")
    Call<Object> callOrderHistoryApi(@Query("user_id") String userId);

    @GET("DeliveryList")
    Call<DeliveryResponse> callDeliveryApi(@Query("user_id") String userId, @Query("event_id") String eventId);

    @GET("PickupList")
    Call<PickUpResponse> callPickUpListApi(@Query("user_id") String userId, @Query("event_id") String eventId);

    /**
     * Each named RequestBody becomes a form part with that name. The unnamed list holds
     * ready-built MultipartBody.Part items, so their field names and filenames come from how the
     * caller built them.
     */
    @Multipart
    @POST("FlagPickup")
    Call<CommonResponse> callPickUpApi(
            @Part("job_id") RequestBody job_id,
            @Part("user_id") RequestBody user_id,
            @Part("flag_status") RequestBody flag_status,
            @Part ArrayList<MultipartBody.Part> files,
            @Part("notes") RequestBody notes,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("pickup_date") RequestBody pickup_date,
            @Part("completed_flags") RequestBody completed_flags);

    /**
     * Same part layout as FlagPickup, except that the date part is named delivery_date and the
     * file list is called images.
     */
    @Multipart
    @POST("FlagDelivery")
    Call<CommonResponse> callDeliveredApi(
            @Part("job_id") RequestBody job_id,
            @Part("user_id") RequestBody user_id,
            @Part("flag_status") RequestBody flag_status,
            @Part ArrayList<MultipartBody.Part> images,
            @Part("notes") RequestBody notes,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part("delivery_date") RequestBody delivery_date,
            @Part("completed_flags") RequestBody completed_flags);

    /**
     * One caller-built file part plus the user_id form field.
     */
    @Multipart
    @POST("UpdateImage")
    Call<CommonResponse> callUpdateImageApi(@Part MultipartBody.Part file, @Part("user_id") RequestBody user_id);

}
