/*
 * Top-level clock getters plus a click throttle whose single lastClickTime is shared by every
 * caller.
 */
@file:JvmName("ToolsKt")

package com.iqiyi.pizza.utils

import android.os.SystemClock
import android.view.ViewConfiguration

/**
 * 获取当前系统时间的毫秒数
 */
val now :Long
    get() {
        return System.currentTimeMillis()
    }

val elapsed :Long
    get() {
        return SystemClock.elapsedRealtime()
    }

var lastClickTime = 0L

/**
 * 判断方法多次调用
 *
 * true  一定时间内多次点击
 * false 首次点击 或者满足时差
 */
fun isFastClick () :Boolean {
    val time = elapsed
    val timeD = time - lastClickTime
    // lastClickTime moves only on accepted clicks, so a burst is timed from the last accepted one.
    return if (timeD <= ViewConfiguration.getLongPressTimeout()) {
        true
    } else {
        lastClickTime = time
        false
    }
}
