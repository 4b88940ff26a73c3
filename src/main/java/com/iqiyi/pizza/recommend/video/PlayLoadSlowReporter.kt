/*
 * Position callback that hands the statistic and playback position to StatisticsRepo as a
 * slow-loading report.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class PlayLoadSlowReporter(
    private val statistic: PlayerStatistic
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        StatisticsRepo.onPlayLoadSlow(statistic, position)
    }
}
