/*
 * Wraps the default EventBus: postSticky installs a default bus built with a subscriber index, and
 * the other methods register, unregister and post through EventBus.getDefault(). Installing must
 * happen before anything first asks for the default bus.
 */
package com.iqiyi.pizza.arch.events

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.meta.SubscriberInfoIndex

object EventBusHelper {

    /**
     * 使用订阅者索引配置默认EventBus
     * @param index 订阅者索引
     */
    fun postSticky(index: SubscriberInfoIndex?) {
        if(index == null) return
        val info = EventBus.builder()
        info.addIndex(index)
        info.installDefaultEventBus()
    }

    /**
     * 注册eventBus事件监听
     * @param subscriber Any
     */
    fun register(subscriber: Any) {
        // Registration errors, such as a subscriber class with no @Subscribe methods, are printed
        // and swallowed, so callers never see them.
        try {
            EventBus.getDefault().register(subscriber)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 取消注册eventBus事件监听
     * @param subscriber Any
     */
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * 发送事件
     * @param event Any
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
