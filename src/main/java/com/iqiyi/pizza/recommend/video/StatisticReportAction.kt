/*
 * Callback that fills a player statistic with the playing URL, cache-hit value and optional lag
 * figures, then submits a stop event with the played duration.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.player.core.LagInfo
import com.iqiyi.pizza.repository.StatisticsRepo

internal class StatisticReportAction(val statistic: PlayerStatistic,
                                     val presenter: RecommendFragment,
                                     val playingUrl: String,
                                     val hitCache: Int?,
                                     val lagInfoFirst: Long?,
                                     val lagInfoSecond: Long?,
                                     val lagInfoThird: Long?) : Function1<Long, Unit> {

    override fun invoke(duration: Long) {
        reportStatistic(duration)
    }

    fun reportStatistic(duration: Long) {
        statistic.playingUrl = playingUrl
        statistic.hitCache = hitCache
        // Lag info is written only when all three values are present; otherwise, any existing
        // lagInfo is left as it was.
        if (lagInfoFirst != null && lagInfoSecond != null && lagInfoThird != null) {
            statistic.lagInfo = LagInfo(lagInfoFirst, lagInfoSecond, lagInfoThird)
        }
        // Runs last, so the submitted statistic already carries the fields set above.
        StatisticsRepo.submitPlayerStopEvent(statistic, duration)
    }
}
