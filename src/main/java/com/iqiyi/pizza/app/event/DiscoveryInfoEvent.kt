package com.iqiyi.pizza.app.event

/**
 * 发现页面选中效果
 */
class DiscoveryInfoEvent(override val tag: Any?) : BaseEvent(tag)
