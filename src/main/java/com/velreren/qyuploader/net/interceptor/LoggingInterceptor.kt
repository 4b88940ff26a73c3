/*
 * Logs each request's method and URL before it is sent, then the response status with the elapsed
 * time once the rest of the chain returns; the response passes through unchanged.
 */
package com.velreren.qyuploader.net.interceptor

import com.velreren.qyuploader.util.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and the status of its response to the uploader log of appId.
 */
class LoggingInterceptor(private val appId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.i(appId, TAG, "--> ${request.method()} ${request.url()}")
        // The nanoTime difference divided by 1000000 gives whole milliseconds, so 2,500,000 ns
        // logs as 2ms.
        val started = System.nanoTime()
        val response = chain.proceed(request)
        Logger.i(appId, TAG, "<-- ${response.code()} ${response.message()} ${request.url()} " +
                "(${(System.nanoTime() - started) / 1000000}ms)")
        return response
    }

    companion object {
        private const val TAG = "LoggingInterceptor"
    }
}
