/*
 * Declares Retrofit endpoints that send statistics to the server at ServerEnvironment.biBaseUrl.
 * pingback and act each come both as a form POST with a single msg field and as a GET with query
 * parameters, while event and ins are GET only. Every method returns Call<Unit>, so callers get no
 * parsed payload back. create wires the converters and optional debug logging into a fresh client.
 */
package com.iqiyi.pizza.data.remote

import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.data.remote.utils.NullOnEmptyConverterFactory
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface StatisticsRequester {

    @FormUrlEncoded
    @POST("b")
    fun pingback(@Field("msg") body: String): Call<Unit>

    @GET("b")
    fun pingback(@QueryMap params: Map<String, String>): Call<Unit>

    @GET("evt")
    fun event(@QueryMap params: Map<String, String>): Call<Unit>

    @GET("ins")
    fun ins(@QueryMap params: Map<String, String>): Call<Unit>

    @FormUrlEncoded
    @POST("v5/alt/act")
    fun act(@Field("msg") body: String): Call<Unit>

    @GET("v5/alt/act")
    fun act(@QueryMap params: Map<String, String>): Call<Unit>

    companion object {

        // Each call builds a new OkHttp client and Retrofit instance, so callers wanting one
        // shared instance must keep the result.
        fun create(): StatisticsRequester {
            val okHttpBuilder = OkHttpClient.Builder()

            // add logging as last interceptor
            if (BuildConfig.PIZZA_DEBUG) {
                // BODY level logs headers and full bodies of every statistics request, and is
                // added only in PIZZA_DEBUG builds.
                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.BODY
                okHttpBuilder.addInterceptor(logging)
            }

            val retrofit = Retrofit.Builder().apply {
                baseUrl(ServerEnvironment.biBaseUrl)
                // Retrofit asks converter factories in the order they were added, so
                // NullOnEmptyConverterFactory gets the first chance before Gson.
                addConverterFactory(NullOnEmptyConverterFactory())
                addConverterFactory(GsonConverterFactory.create())
                client(okHttpBuilder.build())
            }.build()

            return retrofit.create<StatisticsRequester>(StatisticsRequester::class.java)
        }

    }

}
