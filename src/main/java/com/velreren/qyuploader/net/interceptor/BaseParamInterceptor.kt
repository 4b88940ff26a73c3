/*
 * Builds a new Bundle of common request parameters for one app id. Values come from
 * EnvironmentInfo for that app, from the platform's Build fields, from fixed strings and from the
 * current clock. The same function can emit each key either as is or rewritten into a prefixed,
 * hyphenated form. Subclasses inherit getPublicParams unchanged, because the class declares no
 * abstract members.
 */
package com.velreren.qyuploader.net.interceptor

import android.os.Build
import android.os.Bundle

import com.velreren.qyuploader.common.EnvironmentInfo

/**
 * 公用参数
 */
abstract class BaseParamInterceptor {

    /**
     * These constants are the plain key names. When the prefix option is on, the keys are
     * rewritten before use.
     */
    companion object {
        const val KEY_PTID = "ptid"

        /**
         * 设备ID
         */
        const val KEY_DEVICE_ID = "device_id"

        /**
         * 设备指纹
         */
        const val KEY_DFP = "dfp"

        /**
         * 终端类型
         */
        const val KEY_AGENT_TYPE = "agenttype"

        /**
         * 来源
         */
        const val KEY_SOURCE = "source"

        /**
         * 手机类型
         */
        const val KEY_PHONE_TYPE = "phone_type"

        /**
         * git build hash
         */
        const val KEY_BUILD_HASH = "commit"

        /**
         * 手机品牌
         */
        const val KEY_BRAND = "brand"

        /**
         * 手机型号
         */
        const val KEY_PHONE_VERSION = "phone_version"

        /**
         * app版本号
         */
        const val KEY_APP_VERSION = "app_version"

        /**
         * 渠道
         */
        const val KEY_CHANNEL = "channel"

        /**
         * app build 版本号
         */
        const val KEY_BUILD_VERSION = "build"

        /**
         * 时间戳
         */
        const val KEY_TIMESTAMP = "ts"

        /**
         * app key
         */
        const val KEY_APP_KEY = "app_key"

        /**
         * 手机类型
         */
        private const val PHONE_TYPE = "android"
    }

    /**
     * 根据业务需要，组装公共参数
     */
    fun getPublicParams(appId: String, addPrefix: Boolean = false): Bundle {
        // A fresh Bundle is made on each call, so the timestamp reflects the moment of that call.
        val bundle = Bundle()
        bundle.apply {
            // The ptid, agent type and app version all depend on appId, so different app ids can
            // yield different values.
            putString(addPrefixAndReplaceUnderscore(KEY_PTID, addPrefix), EnvironmentInfo.getPtid(appId))
            putString(addPrefixAndReplaceUnderscore(KEY_DEVICE_ID, addPrefix), EnvironmentInfo.deviceId)
            putString(addPrefixAndReplaceUnderscore(KEY_DFP, addPrefix), EnvironmentInfo.fingerprint)
            putString(addPrefixAndReplaceUnderscore(KEY_AGENT_TYPE, addPrefix), EnvironmentInfo.getAgentType(appId))
            // The source key is always present, but with an empty value.
            putString(addPrefixAndReplaceUnderscore(KEY_SOURCE, addPrefix), "")
            putString(addPrefixAndReplaceUnderscore(KEY_PHONE_TYPE, addPrefix), PHONE_TYPE)
            //使用git_build_hash
            putString(addPrefixAndReplaceUnderscore(KEY_BUILD_HASH, addPrefix), "64baa47")
            // Brand and model are read from the platform's Build constants, not from
            // EnvironmentInfo.
            putString(addPrefixAndReplaceUnderscore(KEY_BRAND, addPrefix), Build.BRAND)
            putString(addPrefixAndReplaceUnderscore(KEY_PHONE_VERSION, addPrefix), Build.MODEL)
            putString(addPrefixAndReplaceUnderscore(KEY_APP_VERSION, addPrefix), EnvironmentInfo.getAppVersion(appId))
            putString(addPrefixAndReplaceUnderscore(KEY_CHANNEL, addPrefix), EnvironmentInfo.channelKey)
            putString(addPrefixAndReplaceUnderscore(KEY_BUILD_VERSION, addPrefix), "0")
            // The timestamp is milliseconds since the epoch, written as a decimal string.
            putString(addPrefixAndReplaceUnderscore(KEY_TIMESTAMP, addPrefix), System.currentTimeMillis().toString())
            // The caller's appId itself is sent under the app_key name. With the prefix option on,
            // that name becomes "PZ-app-key".
            putString(addPrefixAndReplaceUnderscore(KEY_APP_KEY, addPrefix), appId)
        }
        return bundle
    }

    /**
     * With addPrefix set, "PZ-" is prepended and every underscore becomes a hyphen, so "device_id"
     * becomes "PZ-device-id". A key with no underscores, such as "dfp", only gains the prefix and
     * becomes "PZ-dfp".
     */
    private fun addPrefixAndReplaceUnderscore(key: String, addPrefix: Boolean): String {
        return if (addPrefix) {
            "PZ-" + key.replace("_", "-")
        } else {
            // Without the prefix option, the key is returned unchanged, such as "device_id".
            key
        }
    }
}
