package com.iqiyi.pizza.arch.events

/**
 * Event订阅者标记接口
 */
interface EventSubscriber
