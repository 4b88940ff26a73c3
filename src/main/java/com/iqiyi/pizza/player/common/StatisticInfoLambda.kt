/*
 * Fills a player statistic with the playing url, the cache hit value and, when all three lag
 * figures are present, a LagInfo. It then submits a player stop event at the position it is called
 * with.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.player.core.LagInfo
import com.iqiyi.pizza.repository.StatisticsReporter

class StatisticInfoLambda(
        private val statistic: PlayerStatistic,
        private val playerPresenter: PlayerListFragment,
        private val url: String,
        private val hitCache: Int?,
        private val lagCount: Long?,
        private val lagDuration: Long?,
        private val lagAverage: Long?) : (Long) -> Unit {

    override fun invoke(position: Long) {
        statistic.playingUrl = url
        statistic.hitCache = hitCache
        // If any lag figure is null, lagInfo keeps whatever it held before.
        if (lagCount != null && lagDuration != null && lagAverage != null) {
            statistic.lagInfo = LagInfo(lagCount, lagDuration, lagAverage)
        }
        StatisticsReporter.submitPlayerStopEvent(statistic, position)
    }
}
