/*
 * Configures the crash reporter singleton with the app version, channel key and user id, and
 * passes business errors and patch versions to that same instance. A private callback is handed to
 * the reporter at setup: it writes each crash's JSON fields and message to the error log and
 * supplies extra build and editor data on request.
 */
package com.iqiyi.pizza.depends.xcrash

import android.content.Context

import passport.core.PassportUtils
import com.iqiyi.pizza.BuildConfig
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.err
import com.iqiyi.pizza.videoedit.EditorPlayerController
import com.qualafen.crashreporter.CrashReporter
import com.qualafen.crashreporter.generic.CrashReportParamsBuilder
import com.qualafen.crashreporter.generic.ICrashCallback

import org.json.JSONException
import org.json.JSONObject

object XCrashBridge {

    fun initXCrash(context: Context) {
        val appVersion = ChannelProperties.versionName
        debug(this::class.java, "initXCrash, version: $appVersion")
        // The reporter gets the application context, not the caller's, and a missing user id is
        // sent as an empty string.
        CrashReporter.getInstance().init(context.applicationContext, CrashReportParamsBuilder()
                .setLogSize(1000)
                .setAnrEnable(true)
                .setCrashLimit(10)
                .setMkey(ChannelProperties.getChannelKey())
                .setPf("2")
                .setP("22")
                .setP1("270")
                .setPu(PassportUtils.getUserId() ?: "")
                .setV(appVersion)
                .setBv("202")
                .setCallback(PizzaCrashCallback())
                .enableFullLog(true)
                .setLogSize(500)
                .build())
    }

    /**
     * Arguments go through unchanged, and XCrashConst holds ready-made module, tag and level
     * values.
     */
    fun reportError(
        throwable: Throwable, module: String,
        tag: String, level: String, detail: String
    ) {
        CrashReporter.getInstance().reportBizError(throwable, module, tag, level, detail)
    }

    fun setPatchVersion(patchVersion: String) {
        CrashReporter.getInstance().setPatchVersion(patchVersion)
    }

    private class PizzaCrashCallback : ICrashCallback {

        override fun onCrash(json: JSONObject, type: Int, message: String) {
            err(this::class.java, "PizzaCrashCallback::onCrash:$json type: $type")
            // If a key's value can't be read as a string, its stack trace is printed and the
            // remaining keys are still logged.
            json.keys().forEach {
                try {
                    val value = json.getString(it)
                    err(this::class.java, "crash key: $it    value:$value")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Type 1 is logged as a native crash, 2 as an ANR and 3 as a plain crash message; any
            // other type gets only the key dump above.
            when (type) {
                1 -> err(
                    this::class.java,
                    "Native crash: $message"
                )
                2 -> err(
                    this::class.java,
                    "crash ANR: $message"
                )
                3 -> err(
                    this::class.java,
                    "crash message: $message"
                )
            }
        }

        override fun disableUploadCrash(): Boolean {
            return false
        }

        /**
         * A new object is built on every call, and the process, isOnCrash and type arguments are
         * ignored. nleLog holds the editor player's memory log as it is at the moment of the call.
         */
        override fun getAppData(
            process: String,
            isOnCrash: Boolean,
            type: Int
        ): JSONObject? {
            val jsonObject = JSONObject()
            jsonObject.put("flavor", "")
            jsonObject.put("buildHash", "7dafc83")
            jsonObject.put("buildVersion", "202")
            jsonObject.put("channelId", "pizza")
            jsonObject.put("pizzaDebug", BuildConfig.PIZZA_DEBUG)
            jsonObject.put("versionCode", BuildConfig.VERSION_CODE)
            jsonObject.put("versionName", ChannelProperties.versionName)
            jsonObject.put("nleLog", EditorPlayerController.getMemoryLog())
            return jsonObject
        }
    }
}
