/*
 * Declares the oven HTTP API as a Retrofit interface and builds its client. create sets OkHttp
 * timeouts and three interceptors, then resolves the server host once and stores its first address
 * in the shared ip field. It returns a Retrofit proxy whose calls run through that client. The
 * range endpoints split one upload into a begin call, data slices bounded by s and e, and a finish
 * call, each carrying the same key header and accessToken. Video, cover, audio and image each go
 * up in a single POST body.
 */
package com.velreren.qyuploader.net.oven

import com.velreren.qyuploader.net.ServerAddr
import com.velreren.qyuploader.net.interceptor.LoggingInterceptor
import com.velreren.qyuploader.net.interceptor.TracerInterceptor
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * oven服务通讯
 * */
interface OvenRetryRequester {

    companion object {
        /**
         * Each call to create gets its own uploadId, so every request made through one returned
         * requester carries the same PZ-upload-id. timeout sets read and write in seconds, while
         * connect stays at 30.
         */
        fun create(appId: String, timeout: Long = 30, uploadId: String = UUID.randomUUID().toString()): OvenRetryRequester {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(30, TimeUnit.SECONDS)
            builder.readTimeout(timeout, TimeUnit.SECONDS)
            builder.writeTimeout(timeout, TimeUnit.SECONDS)
            // OkHttp runs application interceptors in the order added, so the oven headers are
            // already on the request when the logging and tracer interceptors receive it.
            builder.addInterceptor(OvenParamInterceptor(appId, uploadId))
            builder.addInterceptor(LoggingInterceptor(appId))
            builder.addInterceptor(TracerInterceptor())
            // With connection-failure retries off, OkHttp does not resend a request on its own, so
            // a failed slice reaches the caller's callback.
            val client: OkHttpClient = builder.retryOnConnectionFailure(false).build()

            //解析服务器ip
            try {
                val dns = client.dns().lookup(ServerAddr.getOvenBaseUrl().removePrefix("http://"))
                if (dns.isNotEmpty()) {
                    ip = dns[0].hostAddress
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Endpoint paths such as api/range are relative and resolve against this base URL, and
            // responses are parsed with Gson into OvenResponse.
            val retrofit = Retrofit.Builder().baseUrl(ServerAddr.getOvenBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
            return retrofit.create(OvenRetryRequester::class.java)
        }

        /**
         * Shared by every requester: each create whose lookup returns addresses overwrites it, and
         * it stays null until some lookup returns at least one address.
         */
        var ip: String? = null
    }

    /**
     * 开始分片上传
     * @param accessToken accessToken
     * */
    @POST("api/range/begin")
    fun uploadRangeBegin(@Query("accessToken") accessToken: String,
                          @Header("key") key: String): Call<OvenResponse<Unit>>

    /**
     * 上传分片数据
     * @param accessToken accessToken
     * @param s 数据起始地址
     * @param e 数据终止地址
     * @param dataBody 分片数据
     * */
    @POST("api/range")
    fun uploadRangeSlice(@Query("accessToken") accessToken: String,
                          @Header("key") key: String,
                          @Query("s") s: Int,
                          @Query("e") e: Int,
                          @Body dataBody: RequestBody): Call<OvenResponse<Int>>

    /**
     * 完成分片上传
     * @param accessToken accessToken
     * */
    @POST("api/range/finish")
    fun uploadRangeFinish(@Query("accessToken") accessToken: String,
                           @Header("key") key: String,
                           @Header("redirect") redirect: String): Call<OvenResponse<OvenResult>>

    /**
     * 上传短视频
     * */
    @POST("api/video/")
    fun uploadVideo(@Query("fileType") fileType: String,
                    @Query("fileSize") fileSize: Long,
                    @Query("accessToken") accessToken: String,
                    @Query("title") title: String?,
                    @Query("desc") desc: String?,
                    @Query("tags") tags: String?,
                    @Query("privacy") privacy: Int?,
                    @Query("dynamicStart") start: Long,
                    @Query("audioId") audioId: String?,
                    @Query("logoCharacter") logoCharacter: String?,
                    @Query("episodeSyncEnable") episodeSyncEnable: Int?,
                    @Query("md5") md5: String?,
                    @Body dataBody: RequestBody): Call<OvenResponse<OvenResult>>

    /**
     * 上传封面
     * */
    @POST("api/video/image/")
    fun uploadCover(@Query("fileType") fileType: String,
                    @Query("fileSize") fileSize: Long,
                    @Query("accessToken") accessToken: String,
                    @Query("id") id: String,
                    @Body dataBody: RequestBody): Call<OvenResponse<OvenResult>>

    /**
     * 上传音频
     * */
    @POST("api/audio/")
    fun uploadAudio(@Query("fileType") fileType: String,
                    @Query("fileSize") fileSize: Long,
                    @Query("accessToken") accessToken: String,
                    @Body dataBody: RequestBody): Call<OvenResponse<OvenResult>>

    /**
     * 上传图片
     * */
    @POST("api/image/")
    fun uploadImage(@Query("fileType") fileType: String,
                    @Query("fileSize") fileSize: Long,
                    @Query("accessToken") accessToken: String,
                    @Body dataBody: RequestBody): Call<OvenResponse<OvenResult>>
}
