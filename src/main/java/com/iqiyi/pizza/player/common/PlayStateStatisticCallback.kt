/*
 * Progress callback that records a player switch at the reported position, tagged with the keyCode
 * of the KeyPlayPauseHandler that requested it.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsRepo

internal class PlayStateStatisticCallback(private val statistic: PlayerStatistic,
                                          private val keyHandler: KeyPlayPauseHandler)
    : (Long) -> Unit {

    override fun invoke(position: Long) {
        recordPlayDuration(position)
    }

    fun recordPlayDuration(position: Long) {
        StatisticsRepo.recordPlayerSwitch(statistic, position, keyHandler.keyCode)
    }
}
