/*
 * Builds one lazily created, shared Retrofit instance: the base URL comes from a string resource,
 * and the OkHttp client pins certificates, runs ApiInterceptor and extends the User-Agent. The
 * first read of instance resolves baseUrlValue and okHttpClient, so the application instance must
 * exist by then.
 */
package com.torlavel.ph.data.remote

import com.torlavel.ph.TorlavelApplication
import com.torlavel.ph.R
import com.torlavel.ph.util.DeviceUtils
import java.io.IOException
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Read once, so a later change to the resource string has no effect on this process.
     */
    private val baseUrlValue: String by lazy {
        baseUrl()
    }

    val instance: Retrofit by lazy {
        createRetrofit()
    }

    /**
     * The same client backs Retrofit, so callers using it directly share its pins and
     * interceptors.
     */
    val okHttpClient: OkHttpClient by lazy{
        createOkHttpClient()
    }

    private fun baseUrl(): String {
        return TorlavelApplication.instance.getString(R.string.dynamic_base_url)
    }

    // Appends the app's extra user agent to an existing User-Agent header, once
    @Throws(IOException::class)
    private fun addUserAgent(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val headerName = "User-Agent"
        val existingUa = original.header(headerName)
        val newUa = DeviceUtils.appExtraUA
        // As a network interceptor this runs after OkHttp sets its default User-Agent, so a header
        // is normally present; the contains check keeps the suffix from stacking when the request
        // is replayed.
        if (existingUa != null && !existingUa.contains(newUa)) {
            val request = original.newBuilder()
                .header(headerName, "$existingUa $newUa")
                .build()
            return chain.proceed(request)
        }
        return chain.proceed(original)
    }

    private fun createOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        // At NONE the logging interceptor records nothing.
        loggingInterceptor.level =HttpLoggingInterceptor.Level.NONE

        // Connections to this host fail unless the server chain matches one of these two pins.
        val certificatePinner = CertificatePinner.Builder()
            .add("api.service.example", "sha256/crpjM2I8q9rf0izve5M1nrV5hnBX6C4Dc2mnJ0CGfE4=")
            .add("api.service.example", "sha256/yDCPRX1lE4D9VDJbuTgDjlfl2vvKF3ZjJQgRJyN6JsI=")
            .build()

        val client = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .addInterceptor(ApiInterceptor())
            .certificatePinner(certificatePinner)
            .addNetworkInterceptor(Interceptor { chain -> addUserAgent(chain) })
            .build()

        return client
    }


    private  fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(if (baseUrlValue.endsWith("/")) baseUrlValue else "$baseUrlValue/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
