package com.iqiyi.pizza.app.event

/**
 * 草稿箱删除提示框事件
 */
class DraftDeleteEvent(
        var position: Int,
        var type: Int): BaseEvent()
