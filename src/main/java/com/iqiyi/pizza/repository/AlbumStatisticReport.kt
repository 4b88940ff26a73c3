/*
 * Callable report that sends one album pingback; an AlbumStatisticParamsBuilder fills its
 * parameters from this report's statistic, play time and bpType.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PlayerStatistic

internal class AlbumStatisticReport(
    val statistic: PlayerStatistic,
    val playTime: Long,
    val bpType: Int
) : () -> Unit {

    override fun invoke() {
        report()
    }

    private fun report() {
        StatisticsReporter.buildAndSendPingback(
            justBuildParams = AlbumStatisticParamsBuilder(this)
        )
    }
}
