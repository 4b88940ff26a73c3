/*
 * Callback receiving each tick value that PlaybackTimer reports.
 */
package com.iqiyi.pizza.videoedit.digest

interface TimeListener {
    fun onTick(time: Int)
}
