/*
 * Predicate that keeps messages whose notification type is in the list; if the list holds null,
 * messages without a type also pass.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.KeplerMessage
import com.iqiyi.pizza.data.model.NotificationMessage

private class NotificationTypeFilter(private val types: List<NotificationMessage.Type?>): (KeplerMessage<*>?) -> Boolean {

    override fun invoke(msg: KeplerMessage<*>?): Boolean {
        return types.contains(msg?.content?.notification?.type)
    }

}
