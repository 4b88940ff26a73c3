package com.iqiyi.pizza.data.remote.upload

import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.interceptor.OvenParamInterceptor
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.interceptor.TracerInterceptor
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.utils.warn

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Oven异常重试服务
 */
interface OvenRetryRequester {

    /**
     * Retrofit leaves null query parameters out of the URL; fileSize and dynamicStart are always
     * sent.
     */
    @POST("api/video/")
    fun uploadVideo(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Query("title") title: String?,
        @Query("desc") desc: String?,
        @Query("tags") tags: String?,
        @Query("privacy") privacy: Int?,
        @Query("dynamicStart") dynamicStart: Long,
        @Query("audioId") audioId: String?,
        @Query("logoCharacter") pizzaId: String?,
        @Query("episodeSyncEnable") syncEnabled: Int?,
        @Query("md5") md5: String?,
        @Body file: RequestBody
    ): Call<OvenResponse<OvenVideoResult>>

    @POST("api/image/")
    fun uploadImage(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Body file: RequestBody
    ): Call<OvenResponse<OvenVideoResult>>

    @POST("api/audio/")
    fun uploadAudio(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Body file: RequestBody
    ): Call<OvenResponse<OvenVideoResult>>


    /**
     * 单独上传封面
     */
    @POST("api/video/image/")
    fun uploadCover(
        @Query("fileType") fileType: String,
        @Query("fileSize") fileSize: Long,
        @Query("accessToken") accessToken: String,
        @Query("id") id: String,
        @Body file: RequestBody
    ): Call<OvenResponse<OvenVideoResult>>

    /**
     * 分片上传开始
     */
    @POST("api/range/begin")
    fun uploadRangeBegin(
        @Query("accessToken") accessToken: String,
        @Header("key") key: String
    ): Call<OvenResponse<Unit>>

    /**
     * 分片上传分片
     */
    @POST("api/range")
    fun uploadRangeSlice(
        @Query("accessToken") accessToken: String,
        @Header("key") key: String,
        @Query("s") start: Int,
        @Query("e") end: Int,
        @Body file: RequestBody
    ): Call<OvenResponse<Int>>

    /**
     * 分片上传结束
     */
    @POST("api/range/finish")
    fun uploadRangeFinish(
        @Query("accessToken") accessToken: String,
        @Header("key") key: String,
        @Header("redirect") redirect: String
    ): Call<OvenResponse<OvenVideoResult>>

    companion object {
        // This value is shared by all instances, and each create() whose lookup returns at least
        // one address overwrites it with the first address.
        var ip: String? = null

        // timeoutInSec sets both the read and write timeouts, e.g. create(60) allows 60 s per read
        // or write.
        fun create(timeoutInSec: Long): OvenRetryRequester {

            val builder = OkHttpClient.Builder()
                .apply {
                    connectTimeout(30, TimeUnit.SECONDS)
                    readTimeout(timeoutInSec, TimeUnit.SECONDS)
                    writeTimeout(timeoutInSec, TimeUnit.SECONDS)
                }

            builder.addInterceptor(OvenParamInterceptor())
            builder.addInterceptor(PizzaLoggingInterceptor())

            builder.addInterceptor(TracerInterceptor())

            // OkHttp does not retry connection failures here, so each failed call reaches the
            // caller once.
            val client = builder
                        .retryOnConnectionFailure(false)
                        .build()
            // The lookup runs synchronously inside create(), so this call blocks on name
            // resolution and a lookup failure is thrown from here. The scheme prefix is stripped
            // because lookup expects a host name.
            val host = client.dns().lookup(ServerEnvironment.ovenBaseUrl.removePrefix("http://"))

            // An empty result leaves ip unchanged.
            if (host.isNotEmpty()) {
                // Only reading hostAddress is guarded, and a failure there is logged without
                // stopping create().
                try {
                    ip = host[0].hostAddress
                } catch (e: Throwable) {
                    Boolean::class.java.warn("yes", e)
                }
            }

            val retrofit = Retrofit.Builder()
                .baseUrl(ServerEnvironment.ovenBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()

            return retrofit.create(OvenRetryRequester::class.java)
        }
    }
}
