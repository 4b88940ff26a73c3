package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.ClickStatistic

/**
 * The name some callers use for StatisticsReporter.
 */
typealias StatisticsRepo = StatisticsReporter

/** The name the pingback loggers here use for StatisticsReporter. */
typealias StatisticsLogger = StatisticsReporter

/** The name PublishClickHandler sends its click statistic through. */
object PingbackRepo {
    fun sendPingback(statistic: ClickStatistic) = StatisticsReporter.submitClickStatistic(statistic)
}
