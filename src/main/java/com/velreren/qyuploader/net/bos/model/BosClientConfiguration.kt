/*
 * Holds the settings for BOS requests: endpoint, session credentials, user agent, retry policy and
 * protocol. The endpoint and credentials start as null, so nothing in this class supplies them.
 * The user agent, retry policy and protocol have defaults, and the retry policy is a val, so its
 * instance cannot be replaced.
 */
package com.velreren.qyuploader.net.bos.model

import com.velreren.qyuploader.net.bos.DefaultRetryPolicy
import com.velreren.qyuploader.util.JoinerUtils

/**
 * Bos网络请求参数设置
 *
 */
class BosClientConfiguration {

    /**
     * The default user agent is built once, when the companion is initialized. Any missing system
     * property becomes an empty string. Every space in the joined result becomes an underscore, so
     * an OS name such as "Mac OS X" appears as "Mac_OS_X".
     */
    companion object {
        /**
         * Default user-agent header for the client.
         */
        val DEFAULT_USER_AGENT = JoinerUtils.on(
            "/",
            "bce-sdk-android",  //bos-android-sdk版本号
            "1.0.7",
            System.getProperty("os.name") ?: "",
            System.getProperty("os.version") ?: "",
            System.getProperty("java.vm.name") ?: "",
            System.getProperty("java.vm.version") ?: "",
            System.getProperty("java.version") ?: "",
            System.getProperty("user.language") ?: "",
            System.getProperty("user.region") ?: ""
        ).replace(' ', '_')
    }

    /**
     * bos服务端资源路径
     */
    var endpoint: String? = null

    /**
     * Bos临时凭证
     */
    var credentials: BceSessionCredentials? = null

    /**
     * 用于向服务器标识客户端的用户代理。
     */
    var userAgent = DEFAULT_USER_AGENT

    /**
     * 请求发生失败时的重试策略
     */
    val retryPolicy = DefaultRetryPolicy()

    /**
     * 协议
     */
    var protocol = Protocol.HTTP


}
