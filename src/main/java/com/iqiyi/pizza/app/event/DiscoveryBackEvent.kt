package com.iqiyi.pizza.app.event

/**
 * 发现页返回事件
 */
class DiscoveryBackEvent(override val tag: Any?) : BaseEvent(tag)
