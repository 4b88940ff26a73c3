/*
 * Adds headers for the oven service to every request passing through this OkHttp interceptor.
 * These are Connection: close, each public param for appId, the current network kind with signal
 * strength and link speed, and the uploadId. The request then goes on down the chain with its
 * method, URL and body unchanged.
 */
package com.velreren.qyuploader.net.oven

import com.velreren.qyuploader.common.EnvironmentInfo
import com.velreren.qyuploader.net.interceptor.BaseParamInterceptor
import com.velreren.qyuploader.util.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * oven服务拦截器，主要是用于添加oven必备参数
 * @param appId 用于获取publicParam
 * @param uploadId 唯一标识一次上传请求
 * */
class OvenParamInterceptor(private val appId: String, private val uploadId: String): BaseParamInterceptor(),
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val publicParams = getPublicParams(appId, true)
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .method(original.method(), original.body())
            .url(original.url())
            .addHeader("Connection", "close")

        // Each public param key becomes a header, and a null value is sent as an empty string.
        // addHeader appends, so a header of the same name already on the request is kept
        // alongside.
        publicParams.keySet().forEach {
            requestBuilder.addHeader(it, publicParams.get(it)?.toString() ?: "")
        }

        /*
        * network=4G/WIFI
        * dBm = 2300
        * link-speed=3Mbps
        * */
        val networkType = NetworkUtils.getNetType(EnvironmentInfo.appContext)
        var network = "Unknown"
        var dBm = ""
        var linkSpeed = ""

        // Type 1 sends WIFI with dBm and link speed, and type 2 sends 4G with dBm only. Any other
        // value leaves Unknown and two empty headers. The !! calls require
        // EnvironmentInfo.appContext to be non-null in those two branches.
        when (networkType) {
            //WIFI
            1 -> {
                network = "WIFI"
                val pair = NetworkUtils.getWifiDbmAndLinkSpeed(EnvironmentInfo.appContext!!)
                dBm = pair.first.toString()
                linkSpeed = pair.second
            }
            //移动网络
            2 -> {
                network = "4G"
                dBm = NetworkUtils.getMobileDbm(EnvironmentInfo.appContext!!).toString()
                linkSpeed = ""
            }
            else -> {}
        }

        requestBuilder.addHeader(NETWORK, network)
            .addHeader(DBM, dBm)
            .addHeader(LINK_SPEED, linkSpeed)
        //设置上传唯一id
            .addHeader(UPLOAD_ID, uploadId)

        return chain.proceed(requestBuilder.build())
    }

    companion object {
        private const val NETWORK = "PZ-network"
        private const val DBM = "PZ-dbm"
        private const val LINK_SPEED = "PZ-link-speed"
        private const val UPLOAD_ID = "PZ-upload-id"
    }
}
