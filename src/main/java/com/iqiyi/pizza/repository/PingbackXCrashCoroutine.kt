/*
 * Sends one startup pingback as a synchronous HTTP GET through OkHttp, carrying fixed product
 * codes plus device, channel, network and id values as query parameters. The coroutine scope is
 * only the receiver, so the request blocks whatever thread runs this function. The response is
 * used only for logging its status code, and any exception is caught and logged, so the caller
 * never sees a failure.
 */
package com.iqiyi.pizza.repository

import android.os.Build
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.velreren.context.QyContext

suspend fun CoroutineScope.pingbackXCrashStartupInfo() {

    // If the base URL cannot be parsed, nothing is sent.
    val baseUrl = HttpUrl.parse("http://pingback.example/qos") ?: return
    // Parameters are added as already encoded, so their values go into the URL without escaping.
    val url = baseUrl.newBuilder()
            ?.addEncodedQueryParameter("pf", "2")
            ?.addEncodedQueryParameter("p", "22")
            ?.addEncodedQueryParameter("p1", "270")
            ?.addEncodedQueryParameter("u", DeviceInfoHelper.getQiyiId())
            ?.addEncodedQueryParameter("mkey", ChannelProperties.getChannelKey())
            ?.addEncodedQueryParameter("v", "2.7.1")
            ?.addEncodedQueryParameter("os", Build.VERSION.SDK_INT.toString())
            ?.addEncodedQueryParameter("brand", Build.BRAND)
            ?.addEncodedQueryParameter("ua", Build.DEVICE)
            ?.addEncodedQueryParameter("net", StatisticsRepo.resolveNetworkType(AppContext.sharedInstance).toString())
            ?.addEncodedQueryParameter("t", "50318_1")
            ?.addEncodedQueryParameter("qyid", QyContext.getQiyiId())
            ?.build() ?: return

    try {

        val request = Request.Builder().url(url).build()
        // A new client is built for each call, with a logger that records full request and
        // response bodies.
        val client = OkHttpClient().newBuilder().apply {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            addInterceptor(interceptor)
        }.build()
        val respond = client.newCall(request).execute()
        // use closes the response, releasing its connection, after the status code is logged.
        respond.use {
            Logger2.info(javaClass, "pingbackXCrashStartupInfo respond: ${respond.code()}")
        }
    } catch (e: Exception) {
        Logger2.error(javaClass, "pingbackXCrashStartupInfo failed.")
    }

}
