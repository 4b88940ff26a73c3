/*
 * Keeps a stored difference between local time and a network time service so getNetTime can return
 * network-adjusted time. syncTimeDiff, started through launch, fetches the service's JSON and
 * stores now minus the reported time in PrefSettings, and getNetTime subtracts that difference
 * from now.
 */
package com.iqiyi.pizza.utils

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.ext.launch
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import okhttp3.Request

object NetTimeUtils {
    data class NetTime(@SerializedName("t") val time: Long, @SerializedName("i") val ip: String)

    private val client = OkHttpClient()

    fun getNetTime(): Long {
        /**
         * With now 1000 and a stored difference of 100, this returns 900.
         */
        return now - PrefSettings.NET_TIME_DIFF
    }

    fun syncTimeDiff(): Job = launch {
        val netTime = runCatching {
            val request = Request.Builder().url("http://time.service.example/t").build()
            val response = client.newCall(request).execute()
            val body = response.body()
            body?.use { it.string() }
                ?.let { Gson().fromJson(it, NetTime::class.java) }
                ?.time
                ?.takeIf { it > 0 }
        }
        if (netTime.isSuccess) {
            netTime.getOrNull()?.let { time ->
                PrefSettings.NET_TIME_DIFF = now - time
            }
        }
    }
}
