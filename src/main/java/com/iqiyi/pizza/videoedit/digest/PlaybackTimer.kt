/*
 * Drives periodic polling: start posts a TickRunnable on the Handler of the constructing thread,
 * which re-posts itself each interval milliseconds and reports ticks to the listener.
 */
package com.iqiyi.pizza.videoedit.digest

import android.os.Handler
import com.iqiyi.pizza.videoedit.VideoEditor

class PlaybackTimer(
    internal var player: VideoEditor?,
    private var listener: TimeListener?,
    interval: Int
) {
    internal var interval: Int = 0
    internal val handler = Handler()
    private val tickRunnable = TickRunnable(this)

    init {
        this.interval = interval
    }

    /**
     * Clears every pending tick, which ends the polling loop.
     */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    fun start() {
        handler.post(tickRunnable)
    }

    internal fun notifyTick(time: Int) {
        listener?.onTick(time)
    }
}
