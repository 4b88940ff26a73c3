/*
 * Progress callback that records a player switch at the reported position with a fixed code of 6
 * in place of a key code.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsRepo

internal class PlaybackStatisticCallback(private val statistic: PlayerStatistic) : (Long) -> Unit {

    override fun invoke(position: Long) {
        recordDuration(position)
    }

    fun recordDuration(position: Long) {
        StatisticsRepo.recordPlayerSwitch(statistic, position, 6)
    }
}
