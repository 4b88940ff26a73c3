/*
 * Declares Retrofit calls for video stream redirect info and CDN info, each taking a full URL
 * through @Url. Redirect info comes in both a Call form and a coroutine Deferred form, and CDN
 * info only as a Deferred raw body. The client does not follow redirects, so a 3xx reply comes
 * back to the caller instead of being chased by OkHttp.
 */
package com.iqiyi.pizza.data.remote

import com.iqiyi.pizza.data.model.VideoRedirectInfo
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.utils.CoroutineCallAdapterFactory
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

interface VideoStreamRequester {

    /** Get redirect info for video stream. */
    @GET
    fun getRedirectInfo(@Url url: String): Call<VideoRedirectInfo>

    /** Get redirect info for video stream asynchronously. */
    @GET
    fun getRedirectInfoAsync(@Url url: String): Deferred<VideoRedirectInfo>

    /**
     * Returns the raw ResponseBody unparsed; the caller reads it and must close it.
     */
    @GET
    fun getVideoCdnInfoAsync(@Url url: String): Deferred<ResponseBody>

    companion object {

        fun create(): VideoStreamRequester {
            val okHttpBuilder = OkHttpClient.Builder()
            // Redirects are turned off so the redirect response itself is the result these calls
            // return.
            okHttpBuilder.followRedirects(false)
            // add logging as last interceptor
            okHttpBuilder.addInterceptor(PizzaLoggingInterceptor())

            val retrofit = Retrofit.Builder().apply {
                // An absolute @Url replaces this base URL entirely; a relative one resolves
                // against it.
                baseUrl(ServerEnvironment.videoStreamBaseUrl)
                // This adapter is what lets the Deferred methods work; the Call method uses
                // Retrofit's built-in adapter.
                addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                addConverterFactory(GsonConverterFactory.create())
                client(okHttpBuilder.build())
            }.build()

            return retrofit.create<VideoStreamRequester>(VideoStreamRequester::class.java)
        }
    }
}
