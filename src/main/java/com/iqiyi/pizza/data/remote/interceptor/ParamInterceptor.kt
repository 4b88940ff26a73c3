/*
 * Builds the common parameters that go on outgoing requests, under the key names declared below.
 * Subclasses call getPublicParams, which collects device, build, channel, page and auth-related
 * values into a new Bundle. It can also rewrite each key into a header-style form through
 * addPrefixAndReplaceUnderscore. Every call builds a fresh Bundle, so the timestamp and page tag
 * are read again each time.
 */
package com.iqiyi.pizza.data.remote.interceptor

import com.iqiyi.pizza.repository.PizzaManager
import android.os.Build
import android.os.Bundle
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util2.DeviceInfoHelper

abstract class ParamInterceptor {

    companion object {
        /**
         * PizzaParamInterceptor.sign reads KEY_APP_KEY and KEY_TIMESTAMP back from the request URL
         * for non-GET requests. Changing their text changes both the query names and what gets
         * signed.
         */
        const val KEY_AGENT_TYPE = "agenttype"
        const val KEY_APP_KEY = "app_key"
        const val KEY_APP_VERSION = "app_version"
        const val KEY_BRAND = "brand"
        const val KEY_CHANNEL = "channel"
        const val KEY_BUILD_VERSION = "build"
        const val KEY_BUILD_HASH = "commit"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_PHONE_TYPE = "phone_type"
        const val KEY_PHONE_VERSION = "phone_version"
        const val KEY_PTID = "ptid"
        const val KEY_TIMESTAMP = "ts"
        const val KEY_DFP = "dfp"
        const val KEY_SOURCE = "source"
    }

    /**
     * With needPrefix true, "device_id" becomes "PZ-device-id" and "ts" becomes "PZ-ts". With
     * needPrefix false, the key comes back unchanged.
     */
    private fun addPrefixAndReplaceUnderscore(origin: String, needPrefix: Boolean): String {
        return if (needPrefix) {
            "PZ-${origin.replace("_", "-")}"
        } else {
            origin
        }
    }

    /**
     * needPrefix changes only the key names, not the values. Each value is either a fixed literal
     * or read at call time from a helper or the device's Build fields.
     */
    fun getPublicParams(needPrefix: Boolean = false): Bundle {
        val params = Bundle()
        params.putString(addPrefixAndReplaceUnderscore(KEY_PTID, needPrefix), "YOUR_PTID")
        params.putString(addPrefixAndReplaceUnderscore(KEY_DEVICE_ID, needPrefix), DeviceInfoHelper.getQiyiId())
        params.putString(addPrefixAndReplaceUnderscore(KEY_DFP, needPrefix), PizzaManager.getPageTag())
        params.putString(addPrefixAndReplaceUnderscore(KEY_AGENT_TYPE, needPrefix), "281")
        params.putString(addPrefixAndReplaceUnderscore(KEY_SOURCE, needPrefix), "")
        params.putString(addPrefixAndReplaceUnderscore(KEY_PHONE_TYPE, needPrefix), "android")
        params.putString(addPrefixAndReplaceUnderscore(KEY_BUILD_HASH, needPrefix), "d5b21c9")
        params.putString(addPrefixAndReplaceUnderscore(KEY_BRAND, needPrefix), Build.BRAND)
        params.putString(addPrefixAndReplaceUnderscore(KEY_PHONE_VERSION, needPrefix), Build.MODEL)
        params.putString(addPrefixAndReplaceUnderscore(KEY_APP_VERSION, needPrefix), "2.7.1")
        params.putString(addPrefixAndReplaceUnderscore(KEY_CHANNEL, needPrefix), ChannelProperties.getChannelKey())
        params.putString(addPrefixAndReplaceUnderscore(KEY_BUILD_VERSION, needPrefix), "8")
        // This is wall-clock milliseconds taken when the Bundle is built, so two calls in a row
        // can carry different values.
        params.putString(addPrefixAndReplaceUnderscore(KEY_TIMESTAMP, needPrefix), System.currentTimeMillis().toString())
        params.putString(addPrefixAndReplaceUnderscore(KEY_APP_KEY, needPrefix), "YOUR_APP_KEY")
        return params
    }

}
