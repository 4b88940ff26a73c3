/*
 * Binds a player statistic and an event type so that a later playback position is enough to record
 * a player switch event.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic
import com.iqiyi.pizza.repository.StatisticsReporter

class EventReporter(private val statistic: PlayerStatistic,
                    private val eventType: Int) : (Long) -> Unit {

    override fun invoke(position: Long) {
        reportEvent(position)
    }

    private fun reportEvent(position: Long) {
        StatisticsReporter.recordPlayerSwitch(statistic, position, eventType)
    }
}
