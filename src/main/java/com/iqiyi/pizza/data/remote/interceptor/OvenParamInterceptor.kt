/*
 * Adds each entry from getPublicParams(true) as a header on every outgoing request. The request is
 * rebuilt with its method, body and URL unchanged, then passed on down the chain.
 */
package com.iqiyi.pizza.data.remote.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Oven业务参数拦截器: HTTP请求头添加参数拦截
 */
class OvenParamInterceptor : ParamInterceptor(), Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newParams = getPublicParams(true)
        //获取request
        val request = chain.request()
        //从request中获取原有的HttpUrl实例oldHttpUrl
        val oldHttpUrl = request.url()
        //获取request的创建者builder
        val builder = request.newBuilder()
                .method(request.method(), request.body())
                .url(oldHttpUrl)
        //添加参数到请求头的方法
        val keys = newParams.keySet()
        for (key in keys) {
            val `val` = newParams[key]
            // addHeader keeps any existing header of the same name, and a null value is sent as an
            // empty string.
            builder.addHeader(key, `val`?.toString() ?: "")
        }
        return chain.proceed(builder.build())
    }
}
