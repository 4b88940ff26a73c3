/*
 * Keeps a shared OkHttp client and a server-time field, and gives a corrected clock.
 * getCurrentTime subtracts the stored PrefSettings.NET_TIME_DIFF from ClickUtils' current millis,
 * while fetchNetTime starts a NetTimeSyncTask through launchWithContext, passing the time on
 * unchanged.
 */
package com.iqiyi.pizza.util2

import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.util.launchWithContext
import okhttp3.OkHttpClient

object NetTimeManager {

    internal val httpClient = OkHttpClient()

    /** 初始值由 [ClickUtils.getElapsedRealtime] 获得 */
    internal var serverTime = ClickUtils.getElapsedRealtime()

    class NetTime {
        @SerializedName("t")
        val time: Long = 0

        @SerializedName("i")
        private var ip: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NetTime) return false

            val netTime = other as NetTime

            return time == netTime!!.time && ip == netTime.ip

        }

        override fun hashCode(): Int {
            // Folds the 64-bit time into an Int as Long.hashCode does, then mixes in ip, with a
            // null ip counting as 0, matching equals.
            var result = (time xor time.ushr(32)).toInt()
            result = 31 * result + (ip?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "NetTime(time=" + time + ", ip=" + ip + ")"
        }
    }

    fun getCurrentTime(): Long = ClickUtils.getCurrentTimeMillis() - PrefSettings.NET_TIME_DIFF

    fun fetchNetTime(time: Long?) = launchWithContext { NetTimeSyncTask(time).run() }
}
