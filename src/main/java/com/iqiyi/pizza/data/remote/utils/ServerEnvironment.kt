/*
 * Picks the base address for each backend the app calls. These are the main API, media (oven),
 * video stream, patch, QOSP, log upload, location, control, BI, SIP and the IM host map. Most
 * getters return a _QA address only when both BuildConfig.PIZZA_DEBUG and the private USE_QA_ENV
 * switch are true. So while USE_QA_ENV is false, a debug build still uses the production servers.
 * The getters hold no state and re-evaluate the flags on every read.
 */
package com.iqiyi.pizza.data.remote.utils

import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.message.im.ImManager

object ServerEnvironment {

    /**
     * 是否使用QA环境
     */
    private const val USE_QA_ENV = false

    /**
     * A _QA constant is returned only by its getter, and only under that getter's QA condition.
     * Constants without a _QA twin are used in every build.
     */
    private const val PIZZA_SERVER_URL = "https://api.example"
    private const val PIZZA_SERVER_URL_QA = "http://api-test.example"
    private const val OVEN_SERVER_URL = "http://media.example"
    private const val OVEN_SERVER_URL_QA = "http://media-test.example"
    private const val VIDEO_SERVER_URL = "https://video.example"
    private const val PATCH_SERVER_URL = "http://patch.example/fusion/3.0"
    private const val PATCH_SERVER_URL_QA = "http://203.0.113.10/fusion/3.0"
    private const val QOSP_SERVER_URL = "http://stats.example/pizza/"
    private const val LOCATION_SERVER_URL_QA = "http://10.110.31.29"
    private const val VENUS_SERVER_URL = "http://stats.example/pizza"
    private const val VENUS_SERVER_URL_QA = "http://10.153.82.8/pizza"
    private const val CONTROL_SERVER_URL = "http://control.example"
    private const val CONTROL_SERVER_URL_QA = "http://10.11.78.201"
    private const val BI_SERVER_URL = "http://bi.example"
    private const val BI_SERVER_URL_QA = "http://10.121.48.93"
    private const val SIP_SERVER_URL = "http://sip.example/SipIpServer/getIp"
    private const val SIP_SERVER_DEFAULT_HOST = "sip.example"

    /** Where the SIP upload channel asks for its server (PizzaRepo.initSipModule). */
    fun getSipServerUrl(): String = SIP_SERVER_URL

    /** The SIP server used until the allocation answers. */
    fun getSipServerDefaultIp(): String = SIP_SERVER_DEFAULT_HOST

    /**
     * Returned in place of ImManager.hostMap when the QA switch applies; it holds the keys
     * connector, history and api.
     */
    private val keplerQaHostMap = mapOf(
            "connector" to "10.39.139.69",
            "history" to "im-history-test.example",
            "api" to "im-api-test.example"
            )

    val pizzaBaseUrl: String
        get() {
            return if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
                PIZZA_SERVER_URL_QA
            } else {
                PIZZA_SERVER_URL
            }
        }

    val ovenBaseUrl: String
        get() {
            return if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
                OVEN_SERVER_URL_QA
            } else {
                OVEN_SERVER_URL
            }
        }

    val videoStreamBaseUrl: String
        get() = VIDEO_SERVER_URL

    val patchUrl: String
        get() = if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
            PATCH_SERVER_URL_QA
        } else {
            PATCH_SERVER_URL
        }

    val QOSPBaseUrl: String
        get() = QOSP_SERVER_URL


    @JvmStatic
    val logUploadUrl: String
        get() = if (BuildConfig.PIZZA_DEBUG) {
            VENUS_SERVER_URL_QA
        } else {
            VENUS_SERVER_URL
        }


    /**
     * Outside the QA case this returns the main pizza API host rather than a separate location
     * server.
     */
    val locationBaseUrl: String
        get() = if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
            LOCATION_SERVER_URL_QA
        } else {
            PIZZA_SERVER_URL
        }

    val controlBaseUrl: String
        get() = if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
            CONTROL_SERVER_URL_QA
        } else {
            CONTROL_SERVER_URL
        }

    /**
     * This getter checks USE_QA_ENV without PIZZA_DEBUG, so turning that switch on would move
     * release builds to the BI QA host as well.
     */
    val biBaseUrl: String
        get() = if (USE_QA_ENV) {
            BI_SERVER_URL_QA
        } else {
            BI_SERVER_URL
        }

    /**
     * Under the QA condition this returns the fixed keplerQaHostMap. Otherwise it returns
     * ImManager.hostMap as read at that moment.
     */
    val keplerHostMap: Map<String, String>
        get() {
            return if (BuildConfig.PIZZA_DEBUG && USE_QA_ENV) {
                keplerQaHostMap
            } else {
                ImManager.hostMap
            }
        }

}
