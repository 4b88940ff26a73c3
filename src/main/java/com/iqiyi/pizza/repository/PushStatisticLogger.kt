/*
 * When invoked, sends a push_event pingback through buildAndSendPingback with argument 2. It
 * carries the statistic's smsId, pushId, msgExt and content type.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.local.db.entities.PushStatistic

internal class PushStatisticLogger(private val statistic: PushStatistic) : () -> Unit {

    override fun invoke() = report()

    fun report() {
        StatisticsLogger.buildAndSendPingback(2) {
            this["ct"] = "push_event"
            this["m_id"] = statistic.smsId
            this["p_id"] = statistic.pushId
            this["m_ext"] = statistic.msgExt
            // A null content type is sent as an empty string.
            this["c_type"] = statistic.contentType.orEmpty()
        }
    }

}
