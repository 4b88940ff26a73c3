/*
 * Forwards follow-list statistics to StatisticsForBlock as a mutable copy of the sub-models; the
 * tag is not used.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.statistic.StatisticsForBlock

internal object FollowStatisticSender {
    fun sendFollowStatistic(tag: Int, subModels: List<String>) {
        StatisticsForBlock.sendFollowItemlistBlockStatistic(subModels.toMutableList())
    }
}
