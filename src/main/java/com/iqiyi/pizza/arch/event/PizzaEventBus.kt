/*
 * Routes registration, posting and sticky-event calls through one object, each delegating to
 * EventBus's default instance. init must run before anything first obtains that default, since
 * installing an indexed bus fails once a default exists.
 */
package com.iqiyi.pizza.arch.event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

object PizzaEventBus {

    fun init(index: SubscriberInfoIndex? = null){
        // A null index installs nothing, leaving the default bus to find subscriber methods by
        // reflection.
        index?.let {
            EventBus.builder().addIndex(it).installDefaultEventBus()
        }
    }

    fun register(subscriber: Any) {
        // Failures such as a subscriber without @Subscribe methods are printed, not thrown.
        try {
            EventBus.getDefault().register(subscriber)
        }catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    fun cancelEventDelivery(event: Any) {
        EventBus.getDefault().cancelEventDelivery(event)
    }

    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun <T> getStickyEvent(eventType: Class<T>): T? {
        return EventBus.getDefault().getStickyEvent(eventType)
    }

    fun <T> removeStickyEvent(eventType: Class<T>): T? {
        return EventBus.getDefault().removeStickyEvent(eventType)
    }

    /**
     * Removes only when the stored sticky event equals this one, returning whether it did.
     */
    fun removeStickyEvent(event: Any): Boolean {
        return EventBus.getDefault().removeStickyEvent(event)
    }

    fun removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    fun hasSubscriberForEvent(eventClass: Class<*>): Boolean {
        return EventBus.getDefault().hasSubscriberForEvent(eventClass)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
