/*
 * Describes one reporting event as a Gson-mapped object whose properties serialize under the short
 * JSON keys set by @SerializedName. The constructor requires every event-wide value, while id and
 * the two ad fields get defaults and are assigned afterwards.
 */
package com.iqiyi.pizza.data.local.db.entities

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Generated equals, hashCode and copy use only the constructor properties, so id and the ad fields
 * do not affect them.
 */
data class Pingback(
        // 设备号
        @SerializedName("u") val deviceId: String,
        // 信息号
        @SerializedName("pu") val passportId: String,
        // 随机数
        @SerializedName("rn") val randomNumber: Long,
        // 平台id
        @SerializedName("p1") val platform: String,
        // 版本信息
        @SerializedName("v") val version: String,
        // 事件标识
        @SerializedName("de") val eventId: String,
        // 客户端时间
        @SerializedName("stime") val time: Long,
        // 网络类型
        @SerializedName("net") val netType: Int,
        // wifi的BSSID
        @SerializedName("wifi_mac") val bssid: String,
        // 设备型号
        @SerializedName("ua_model") val deviceModel: String,
        // 系统版本
        @SerializedName("os") val osLevel: String,
        // 设备指纹
        @SerializedName("dfp") val fingerPrint: String
) {
    /**
     * Gson honours these flags only when built with excludeFieldsWithoutExposeAnnotation; the
     * value stays 0 until set.
     */
    @Expose(serialize = false, deserialize = false)
    var id: Long = 0

    // 内容版placeid
    @SerializedName("adplt")
    var adsPlatform: String = ""

    // 广告创意id
    @SerializedName("adcrid")
    var adsCreativeId: String = ""
}
