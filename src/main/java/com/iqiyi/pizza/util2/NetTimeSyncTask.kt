/*
 * Refreshes the stored difference between the local and server clocks, at most once per
 * localOffset interval when one is given; exceptions from the request or the parse are caught by
 * runCatching.
 */
package com.iqiyi.pizza.util2

import com.google.gson.Gson
import com.iqiyi.pizza.data.local.PrefSettings
import okhttp3.Request

internal class NetTimeSyncTask(private val localOffset: Long?) {

    suspend fun run() {
        // A null localOffset forces a sync. Otherwise it runs only once localOffset has passed
        // since serverTime; serverTime 10000 with localOffset 60000 waits until the elapsed clock
        // reaches 70000.
        if (localOffset == null || ClickUtils.getElapsedRealtime() - NetTimeManager.serverTime >= localOffset) {
            val result = kotlin.runCatching { fetchValidTimestamp() }
            // the sync time is only recorded when the request did not fail
            if (result.isSuccess) {
                val time = result.getOrNull()
                if (time != null) {
                    // Local minus server time, so 1500 locally and 1000 from the server store 500;
                    // a null time skips this but still resets serverTime below.
                    PrefSettings.NET_TIME_DIFF = ClickUtils.getCurrentTimeMillis() - time
                }
                NetTimeManager.serverTime = ClickUtils.getElapsedRealtime()
            }
        }
    }

    private fun fetchValidTimestamp(): Long? {
        val request = Request.Builder().url("http://time.service.example/t").build()
        val response = NetTimeManager.httpClient.newCall(request).execute()
        val respStr = response.body()?.use { it.string() }
        // A missing body, a null parse or a time of zero or less gives null.
        return respStr?.let { Gson().fromJson(it, NetTimeManager.NetTime::class.java)?.time }?.takeIf { it > 0 }
    }
}
