/*
 * Callback taking a resource id that records a player switch with the statistic and type fixed at
 * construction; invoke only delegates to saveStatistic.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsReporter

class StatisticRecorder(private val statistic: PlayerStatistic, private val type: Int) : (Long) -> Unit {
    override fun invoke(resourceId: Long) {
        saveStatistic(resourceId)
    }

    private fun saveStatistic(resourceId: Long) {
        StatisticsReporter.recordPlayerSwitch(statistic, resourceId, type)
    }
}
