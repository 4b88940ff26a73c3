/*
 * Declares a Retrofit GET that asks the control service whether content may be served for a
 * business type. It also builds the client for that call. create chains three OkHttp application
 * interceptors, which run in the order added. ParamInterceptor therefore adds its fixed query
 * parameters after the tracer and before the logging interceptor. Gson parses the reply into
 * ControlResponse, and callers check isSuccessful, which compares code with A00000.
 */
package com.iqiyi.pizza.data.remote

import android.os.Bundle
import com.iqiyi.pizza.data.model.ControlStrategy
import com.iqiyi.pizza.data.remote.interceptor.PizzaLoggingInterceptor
import com.iqiyi.pizza.data.remote.interceptor.TracerInterceptor
import com.iqiyi.pizza.data.remote.utils.ServerEnvironment
import com.iqiyi.pizza.data.remote.utils.addQueryParams
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 控制API声明。
 */
interface ControlRequester {

    /**
     * 问控制api，该资源是否有权限投放。
     *
     * @param business [String] 业务类型。
     * @return [ControlResponse]
     */
    @GET("control/content_config")
    fun isAllow(
        @Query("business")
        business: String
    ): Call<ControlResponse<ControlStrategy>>

    companion object {

        /**
         * 创建一个实例。
         */
        fun create(): ControlRequester {

            // The interceptor order matters. PizzaLoggingInterceptor is added last, so it receives
            // the request that already carries ParamInterceptor's parameters.
            val client = OkHttpClient.Builder()
                .apply {
                    addInterceptor(TracerInterceptor())
                    addInterceptor(ParamInterceptor())
                    addInterceptor(PizzaLoggingInterceptor())
                }
                .build()

            val retrofit = Retrofit.Builder()
                .apply {
                    // Every call path is resolved against ServerEnvironment.controlBaseUrl, read
                    // once each time create runs.
                    baseUrl(ServerEnvironment.controlBaseUrl)
                    addConverterFactory(GsonConverterFactory.create())
                    client(client)
                }
                .build()

            return retrofit.create(ControlRequester::class.java)
        }
    }

    /**
     * 控制信息查询通用参数。
     */
    private class ParamInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {

            // The Bundle only carries fixed values for addQueryParams. Every request gets the same
            // four parameters on top of the business query.
            val params = Bundle().apply {
                putBoolean("is_iqiyi", false)
                putBoolean("is_video_page", false)
                putString("qypid", "2_22_270")
                putString("version", "2.7.1")
            }

            val request = chain.request().run {
                // The request is rebuilt with the same method and body, and only its URL is
                // replaced.
                newBuilder()
                    .method(method(), body())
                    .url(url().addQueryParams(params))
                    .build()
            }
            return chain.proceed(request)
        }
    }

    /**
     * 控制组件返回结果。
     *
     * @param [code] 返回码
     * @param [msg] 返回提示信息
     * @param [data] 用户定义数据类型
     */
    data class ControlResponse<T> constructor(
        val code: String = "",
        val msg: String = "",
        val data: T? = null
    ) {

        /**
         * Of these codes, isSuccessful only uses RESP_CODE_SUCCESS. The other three are not read
         * in this class.
         */
        companion object {
            /**
             * 正常返回code。
             */
            const val RESP_CODE_SUCCESS = "A00000"
            /**
             * 操作失败code。
             */
            const val RESP_CODE_OPERATION_FAILURE = "B00004"
            /**
             * 非法参数code。
             */
            const val RESP_CODE_BAD_PARAMS = "B00009"
            /**
             * 服务内部错误code。
             */
            const val RESP_CODE_INTERNAL_ERROR = "B00003"
        }

        /**
         * 是否正确返回。
         */
        fun isSuccessful() = code == RESP_CODE_SUCCESS

        override fun toString(): String {
            // For example, code "A00000", msg "ok" and null data give "(A00000) ok - null".
            return "($code) $msg - $data"
        }
    }
}
