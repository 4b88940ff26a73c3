/*
 * Base class for controllers that outlive their views. Each one gets a random uuid string. If it
 * also implements EventSubscriber, it is registered on the default EventBus during construction
 * and unregistered when its store replaces or clears it.
 */
package com.iqiyi.pizza.arch.viewcontroller

import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber
import java.util.UUID

/**
 * 视图控制器，根据MVP拓展。
 * 它在View销毁时，依然存在。
 */
abstract class ViewController {
    val uuid = UUID.randomUUID().toString()

    /**
     * ViewController构造时所做的工作。
     * 默认查看是否需要注册EventBus事件。
     * 子类如果覆写该函数，要在最后调用父类函数，保证EventBus事件注册。
     */
    open fun registerEvents() {
        // 如果继承EventSubscriber，会自动注册EventBus
        if(this is EventSubscriber) {
            EventBusHelper.register(this)
        }
    }

    /**
     * ViewController初始化时，做的工作。
     * 注册事件。
     * 子类重写的时候，要注意顺序。如果在子类构造函数中注册，可能存在子类的属性没有被初始化的问题。
     */
    init {
        // This runs inside the base constructor, so an overriding registerEvents executes before
        // the subclass properties are initialized.
        registerEvents()
    }

    /**
     * ViewController被移除时所做的工作。
     * 默认取消注册EventBus
     */
    open fun unregisterEvents() {
        // 取消注册EventBus
        if(this is EventSubscriber) {
            EventBusHelper.unregister(this)
        }
    }

}
