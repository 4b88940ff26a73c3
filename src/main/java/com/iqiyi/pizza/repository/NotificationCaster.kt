/*
 * Casts any Kepler message to one typed with INotificationBody. The generic cast is unchecked, so
 * the actual body type is not checked at runtime.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.INotificationBody
import com.iqiyi.pizza.data.model.KeplerMessage

private object NotificationCaster : (KeplerMessage<*>) -> KeplerMessage<*> {
    override fun invoke(message: KeplerMessage<*>): KeplerMessage<*> = message.castToNotification()

    private fun KeplerMessage<*>.castToNotification() = this as KeplerMessage<INotificationBody>
}
