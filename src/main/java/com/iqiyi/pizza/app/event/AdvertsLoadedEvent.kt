package com.iqiyi.pizza.app.event

/**
 * 广告位加载成功
 */
class AdvertsLoadedEvent : BaseEvent()
