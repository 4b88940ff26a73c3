/*
 * Clock readings plus a click throttle. isRapidClick keeps one file-level timestamp, so every
 * caller, each DebouncedClickListener included, shares the same window.
 */
package com.iqiyi.pizza.util2

import android.os.SystemClock
import android.view.ViewConfiguration

@Suppress("unused")
val elapsedRealtime: Long
    get() = SystemClock.elapsedRealtime()

@Suppress("unused")
val currentTimeMillis: Long
    get() = System.currentTimeMillis()

private var lastClickTime: Long = 0

fun isRapidClick(): Boolean {
    val curClickTime = SystemClock.elapsedRealtime()
    // A click is rapid when it comes within the long-press timeout of the last accepted click.
    // With 500 ms, clicks at 1000, 1300 and 1600 ms go as follows: 1300 is rejected and does not
    // move the timestamp, and 1600 is accepted because 600 > 500.
    val result = (curClickTime - lastClickTime) <= ViewConfiguration.getLongPressTimeout()
    if (!result) {
        lastClickTime = curClickTime
    }
    return result
}

/**
 * The callers' name for the clock readings of this file: ClickUtils.getElapsedRealtime() and
 * ClickUtils.getCurrentTimeMillis().
 */
object ClickUtils {
    fun getElapsedRealtime() = elapsedRealtime
    fun getCurrentTimeMillis() = currentTimeMillis
}

@JvmName("elapsedRealtimeNow")
fun getElapsedRealtime() = elapsedRealtime
