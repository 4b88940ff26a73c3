/*
 * Callable report that sends the play pingback built by PlayStatisticParamsBuilder, then submits a
 * player swipe event with the same statistic, play time and success type.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class PlayStatisticReport(
    val statistic: PlayerStatistic,
    val playTime: Long,
    val bpType: Int,
    val endType: Int,
    val successType: Int
) : () -> Unit {

    override fun invoke() {
        report()
    }

    private fun report() {
        StatisticsReporter.buildAndSendPingback(
            justBuildParams = PlayStatisticParamsBuilder(this)
        )
        StatisticsReporter.submitPlayerSwipeEvent(statistic, playTime, successType)
    }
}
