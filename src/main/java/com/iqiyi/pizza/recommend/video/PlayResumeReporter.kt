/*
 * Position callback that records a play resume with StatisticsRepo, passing the resume type fixed
 * when the reporter was constructed.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class PlayResumeReporter(
    private val statistic: PlayerStatistic,
    private val type: Int
) : (Long) -> Unit {

    override fun invoke(position: Long) {
        StatisticsRepo.onPlayResume(statistic, position, type)
    }
}
