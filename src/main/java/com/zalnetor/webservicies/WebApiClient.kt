package com.zalnetor.webservicies

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.pelraro.retrofit.WebApi
import com.zalnetor.R
import com.zalnetor.utility.Comman_Methods
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WebApiClient private constructor(private val context: Context) {

    /** Calls made before login (DriverLogin): no token. */
    fun getWebApi_without(): WebApi? = create(null)

    /** Calls of the logged-in driver: its auth_token goes with each request. */
    val webApi_with_Token: WebApi?
        get() = create(Comman_Methods.getLoginUser()?.auth_token)

    /** Multipart calls (photos) go through the same client: Retrofit builds their body. */
    val webApi_with_Token_MultiPart: WebApi?
        get() = webApi_with_Token

    private fun create(token: String?): WebApi {
        val client = OkHttpClient.Builder()
        if (token != null) {
            client.addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("auth_token", token).build()) }
        }
        return Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client.build())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(WebApi::class.java)
    }

    companion object {
        fun getInstance(context: Context): WebApiClient = WebApiClient(context.applicationContext)
    }
}
