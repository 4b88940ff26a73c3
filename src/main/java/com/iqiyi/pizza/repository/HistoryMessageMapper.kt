/*
 * Turns a history message into a Kepler message, or null, through NotificationRepository's
 * toKeplerMessage using the stored tag.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.HistoryMessage
import com.iqiyi.pizza.data.model.KeplerMessage

private class HistoryMessageMapper(private val tag: String) : (HistoryMessage) -> KeplerMessage<*>? {
    override fun invoke(it: HistoryMessage) = with(NotificationRepository) { it.toKeplerMessage(tag) }
}
