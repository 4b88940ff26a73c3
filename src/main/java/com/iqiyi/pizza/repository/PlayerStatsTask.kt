/*
 * Sends a playback pingback for one play event at the given position. Optional playback details
 * are packed into a JSON string under "jm".
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import org.json.JSONObject

internal class PlayerStatsTask(private val statistic: PlayerStatistic,
                               private val position: Long) : () -> Unit {
    override fun invoke() {
        StatisticsReporter.buildAndSendPingback {
            put("t", 8)
            put("c1", 0)
            put("r", statistic.feedInfo?.id ?: 0)
            put("album", statistic.feedInfo?.albumId ?: 0)
            put("ve", statistic.playEventId)
            put("pt", position)
            // Each detail is added only when its source is non-null, so an empty object gives
            // "{}". If building the JSON throws, jm falls back to an empty string, and the key is
            // still sent.
            val jm = kotlin.runCatching {
                JSONObject().apply {
                    statistic.playingUrl?.apply { put("url", this) }
                    statistic.hitCache?.apply { put("hc", this.toInt()) }
                    statistic.lagInfo?.apply { put("lt", lagTime) }
                    statistic.lagInfo?.apply { put("ps", preloadSize) }
                    statistic.lagInfo?.apply { put("tcs", totalCacheSize) }
                }.toString()
            }.getOrNull() ?: ""
            put("jm", jm)
        }
    }
}
