/*
 * Callback that receives a watched duration and records it, together with its bound player
 * statistic, through StatisticsRepo.recordPlayerSwitch.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsRepo

internal class PlayDurationReporter(val statistic: PlayerStatistic) : Function1<Long, Unit> {

    override fun invoke(duration: Long) {
        reportWatchTime(duration)
    }

    fun reportWatchTime(duration: Long) {
        StatisticsRepo.recordPlayerSwitch(statistic, duration, 5)
    }

}
