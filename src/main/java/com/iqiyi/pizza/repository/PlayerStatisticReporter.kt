/*
 * A no-argument function object that sends one pingback for a played feed, built from the stored
 * statistic and the given timestamp.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

class PlayerStatisticReporter(
    private val statistic: PlayerStatistic,
    private val timestamp: Long
) : () -> Unit {

    override fun invoke() {
        StatisticsReporter.buildAndSendPingback {
            put("t", 2)

            put("c1", 0)
            // A missing feedInfo sends 0 for both r and album rather than dropping the keys.
            put("r", statistic.feedInfo?.id ?: 0)
            put("album", statistic.feedInfo?.albumId ?: 0)
            put("ve", statistic.playEventId)
            put("pt", timestamp)
            put("tm", 5000)
        }
    }

}
