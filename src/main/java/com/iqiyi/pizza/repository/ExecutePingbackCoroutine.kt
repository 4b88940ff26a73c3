/*
 * Merges the shared StatisticsReporter pingback fields with the caller's params into one string
 * map. It then sends the map by a route chosen first from the map's "t" value and otherwise from
 * pingbackType. Everything runs inside runSafe.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.util2.runSafe
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import org.velreren.android.pingback.Pingback

/**
 * 发送PingBack
 */
fun CoroutineScope.executePingback(params: Map<*,*>, pingbackType: Int) {
    runSafe {
        val allParams = mutableMapOf<String, String>()
        val commonParams = StatisticsReporter.pingback
        val commonJsonTree = Gson().toJsonTree(commonParams)
        commonJsonTree.asJsonObject.entrySet().forEach {
            allParams[it.key] = it.value.asString
        }

        val jsonTree = Gson().toJsonTree(params)
        // Caller params are copied after the common ones, so a key present in both keeps the
        // caller's value; asString throws on non-primitive values.
        jsonTree.asJsonObject.entrySet().forEach {
            allParams[it.key] = it.value.asString
        }

        var url: String? = null
        val pingType = allParams["t"]?.toIntOrNull()
        // A "t" of 13, 15 or 20 picks a fixed GET URL and overrides pingbackType; for example,
        // t=20 with pingbackType 2 goes to the act URL.
        if (pingType == 15 || pingType == 13) {
            url = "http://stats.example/b"
        } else if (pingType == 20) {
            url = "http://stats.example/v5/alt/act"
        }

        if (url != null) {
            Pingback.obtainNow().setUrl(url).useGet().apply {
                allParams.forEach { (key, value) ->
                    addParam(key, value)
                }
            }.send()

        } else {
            when (pingbackType) {
                -1 -> {
                    StatisticsReporter.getDevRequester2().pingback(allParams).execute()
                }

                2, 3 -> {
                    var ps3Url: String? = null
                    // Only 2 or 3 reach this branch, so ps3Url is always set before use.
                    if (pingbackType == 2) {
                        ps3Url = "http://stats.example/evt"
                    } else if (pingbackType == 3) {
                        ps3Url = "http://stats.example/ins"
                    }

                    Pingback.obtainNow().setUrl(ps3Url).useGet().apply {
                        allParams.forEach { (key, value) ->
                            addParam(key, value)
                        }
                    }.send()
                }

                else -> {
                    StatisticsReporter.dispatchPingback(allParams, pingbackType)
                }
            }
        }
    }
}
