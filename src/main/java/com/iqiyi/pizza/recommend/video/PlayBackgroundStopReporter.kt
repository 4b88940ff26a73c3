/*
 * Position callback that records a play stop with StatisticsRepo, always passing stop type 6 with
 * the statistic and position.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class PlayBackgroundStopReporter(
    private val statistic: PlayerStatistic
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        StatisticsRepo.onPlayStop(statistic, position, 6)
    }
}
