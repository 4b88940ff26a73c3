/*
 * One polling step that reports the player's getClipCount to the timer's listener, then
 * reschedules itself.
 */
package com.iqiyi.pizza.videoedit.digest

import com.iqiyi.pizza.util2.Logger2

class TickRunnable(private val timer: PlaybackTimer) : Runnable {

    override fun run() {
        try {
            timer.player?.apply {
                val time = getClipCount()
                timer.notifyTick(time)
            }
            // Reached even with a null player; a thrown error skips it and polling stops.
            timer.handler.postDelayed(this, timer.interval.toLong())
        } catch (e: Throwable) {
            Logger2.warn(TickRunnable::class.java, "runSafe", e)
        }
    }
}
