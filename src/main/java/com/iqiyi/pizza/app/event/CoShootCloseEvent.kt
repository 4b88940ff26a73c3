package com.iqiyi.pizza.app.event

/**
 * 关闭合拍
 */
class CoShootCloseEvent :BaseEvent()
