package com.iqiyi.pizza.app.event

/**
 * 点击 push
 */
class PushClickedEvent : BaseEvent()
