/*
 * Position callback that records a play stop with StatisticsRepo using a fixed stop type of 5.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class PlayStopReporter(
    private val statistic: PlayerStatistic
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        StatisticsRepo.onPlayStop(statistic, position, 5)
    }
}
