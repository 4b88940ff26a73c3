/*
 * A function object that sends one pingback describing a publish attempt, adding error details
 * only for state 2.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PublishStatistic

class PublishStatisticReporter(
    private val statistic: PublishStatistic
) : () -> Unit {

    override fun invoke() {
        // Passes -1 to buildAndSendPingback, unlike PlayerStatisticReporter, which uses the
        // default.
        StatisticsReporter.buildAndSendPingback(-1) {
            put("t", 132)

            put("ot", statistic.ossType)
            put("s", statistic.state)
            put("ft", statistic.feedType)
            put("params", statistic.params)

            if (statistic.state == 2) {
                // Builds "(code)" plus the message after a space when it is non-blank, e.g.
                // errorCode 500 and "timeout" give "(500) timeout", while a blank or null message
                // gives "(500)".
                put(
                    "err",
                    "(${statistic.errorCode})${statistic.errorMessage?.takeIf { it.isNotBlank() }
                        ?.let { " $it" } ?: ""}"
                )
                put("fs", statistic.failStage)
            }

            put("tm", statistic.totalDuration)
        }
    }
}
