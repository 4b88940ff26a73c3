/*
 * Declares a Retrofit service that posts an image or audio file as the raw request body, sending
 * type, size and access token as query parameters. Each call to create builds a new OkHttp client
 * and Retrofit instance. The returned calls yield an OvenResponse wrapping an OvenVideoResult,
 * which OvenUploadCallback can consume.
 */
package com.iqiyi.pizza.data.remote.upload

import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.interceptor.OvenParamInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.interceptor.TracerInterceptor
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Oven服务是用来上传图片/音频的
 */
interface OvenRequester {

    /**
     * The relative path resolves against the base URL set in create, so that URL must end with a
     * slash for Retrofit to accept it.
     */
    @POST("api/image/")
    fun uploadImage(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Body file: RequestBody): Call<OvenResponse<OvenVideoResult>>


    @POST("api/audio/")
    fun uploadAudio(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Body file: RequestBody): Call<OvenResponse<OvenVideoResult>>

    companion object {
        fun create(): OvenRequester {

            val builder = OkHttpClient.Builder()
                .apply {
                    // Connecting fails after 30 seconds, while each read or write may wait up to 3
                    // minutes.
                    connectTimeout(30, TimeUnit.SECONDS)
                    readTimeout(3, TimeUnit.MINUTES)
                    writeTimeout(3, TimeUnit.MINUTES)
                }

            // Application interceptors run in the order they are added: parameters first, then
            // logging, then tracing.
            builder.addInterceptor(OvenParamInterceptor())
            builder.addInterceptor(PizzaLoggingInterceptor())

            builder.addInterceptor(TracerInterceptor())

            val retrofit = Retrofit.Builder()
                .baseUrl(ServerEnvironment.ovenBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()

            return retrofit.create(OvenRequester::class.java)
        }
    }
}
