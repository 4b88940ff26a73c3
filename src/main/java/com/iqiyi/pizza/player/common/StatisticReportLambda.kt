/*
 * Starts a player statistics session for the stored statistic and report type at the position the
 * lambda is later called with.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsReporter

class StatisticReportLambda(
        private val statistic: PlayerStatistic,
        private val reportType: Int) : (Long) -> Unit {
    override fun invoke(position: Long) {
        StatisticsReporter.startPlayerSession(statistic, position, reportType)
    }
}
