/*
 * Progress callback that submits a player event for its statistic at each reported playback
 * position; PlayingHeartbeatTask hands it to requestProgress.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsRepo

internal class HeartbeatStatisticCallback(private val statistic: PlayerStatistic) : (Long) -> Unit {

    override fun invoke(position: Long) {
        recordHeartbeat(position)
    }

    fun recordHeartbeat(position: Long) {
        StatisticsRepo.submitPlayerEvent(statistic, position)
    }
}
