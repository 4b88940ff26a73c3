/*
 * Casts any incoming message to a notification-body message so it can serve as a mapping function;
 * invoke just delegates to cast.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage

private object NotificationMessageCaster : (KeplerMessage<*>?) -> KeplerMessage<INotificationBody> {

    fun cast(msg: KeplerMessage<*>?) = msg as KeplerMessage<INotificationBody>

    override fun invoke(msg: KeplerMessage<*>?): KeplerMessage<INotificationBody> {
        return cast(msg)
    }
}
