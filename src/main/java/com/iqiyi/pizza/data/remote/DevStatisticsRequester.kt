/*
 * Declares a GET to "stat" that sends statistics entirely as query parameters and returns the raw
 * ResponseBody. create builds a dedicated OkHttp client and Retrofit instance against
 * ServerEnvironment.QOSPBaseUrl. Body-level HTTP logging is added only when
 * BuildConfig.PIZZA_DEBUG is set.
 */
package com.iqiyi.pizza.data.remote

import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.data.remote.utils.NullOnEmptyConverterFactory
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 视频统计。
 */
interface DevStatisticsRequester {

    /**
     * 提交统计信息。
     *
     * @param [params] 提交参数
     */
    @GET("stat")
    fun pingback(@QueryMap params: Map<String, String?>): Call<ResponseBody>

    companion object {

        /**
         * 创建一个Retrofit实例。
         */
        fun create(): DevStatisticsRequester {

            val client = OkHttpClient.Builder()
                    .apply {
                        // In other builds the client has no interceptors at all.
                        if (BuildConfig.PIZZA_DEBUG) {
                            addInterceptor(HttpLoggingInterceptor()
                                    .apply {
                                        level = HttpLoggingInterceptor.Level.BODY
                                    }
                            )
                        }
                    }
                    .build()

            val retrofit = Retrofit.Builder()
                    .apply {
                        baseUrl(ServerEnvironment.QOSPBaseUrl)
                        // Retrofit asks converter factories in the order they were added. This one
                        // therefore gets the first chance at every response, before Gson.
                        addConverterFactory(NullOnEmptyConverterFactory())
                        addConverterFactory(GsonConverterFactory.create())
                        client(client)
                    }.build()

            return retrofit.create(DevStatisticsRequester::class.java)
        }
    }
}
