/*
 * Runs an action again and again on its own background thread. start posts the first run after
 * intervalTime milliseconds (5000 by default), and each run schedules the next. This goes on until
 * stop cancels the runnable, clears the action and quits the thread. The action is held only
 * weakly, so the caller must keep its own reference or the beats end.
 */
package com.iqiyi.pizza.player.base

import android.os.Handler
import android.os.HandlerThread
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

class PlayingHeartbeatPingback(pingbackAction: Function0<Any>,
                               private val intervalTime: Long = 5 * 1000L
) {

    private val actionRef = WeakReference<Function0<Any>>(pingbackAction)

    private val heartbeatRunnable = HeartbeatRunnable(actionRef)

    private val pingbackHandler by lazy {
        Handler(HandlerThread("playing_heartbeat_pingback_thread").apply {
            start()
        }.looper)
    }

    /**
     * Makes repeated start calls post only one chain of runs.
     */
    private var started = false

    fun start() {
        if (!started) {
            started = true
            pingbackHandler.postDelayed(heartbeatRunnable, intervalTime)
        }
    }

    fun stop() {
        heartbeatRunnable.cancel()
        actionRef.clear()
        pingbackHandler.removeCallbacksAndMessages(null)
        pingbackHandler.looper?.quit()
    }

    private inner class HeartbeatRunnable(private val actionRef: WeakReference<Function0<Any>>?) : Runnable {

        private var cancelled = false

        fun cancel() {
            cancelled = true
            actionRef?.clear()
        }

        override fun run() {
            if (!cancelled) {
                debug(PlayingHeartbeatPingback::class.java, "${this@PlayingHeartbeatPingback} invoke pingback action")
                actionRef?.get()?.invoke()
                // Checked again because stop may have run during the action, so no further post
                // follows it.
                if (!cancelled) {
                    actionRef?.get()?.let {
                        pingbackHandler.postDelayed(heartbeatRunnable, intervalTime)
                    }
                }
            }
        }
    }
}
