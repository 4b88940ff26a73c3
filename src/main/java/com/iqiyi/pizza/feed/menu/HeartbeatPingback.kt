/*
 * Repeats a pingback action on a background handler every intervalMillis, 5000 ms by default.
 * schedule posts the first run, and after each run PingbackTask posts itself again. release
 * cancels the task, drops the action, clears queued messages and quits the looper. The action is
 * held only weakly, so the repetition stops once nothing else keeps the lambda alive.
 */
package com.iqiyi.pizza.feed.menu

import android.os.Handler
import android.os.Looper
import com.iqiyi.pizza.util2.Logger2
import java.lang.ref.WeakReference

class HeartbeatPingback(pingbackAction: () -> Any, private val intervalMillis: Long = 5000L) {
    private val actionRef = WeakReference(pingbackAction)

    private val task = PingbackTask(actionRef)

    /**
     * This flag is never reset, not even by release, so only the first schedule call on an
     * instance posts anything.
     */
    private var scheduled = false

    /**
     * The first access starts a new handler thread.
     */
    private val pingbackHandler: Handler by lazy(HeartbeatHandlerProvider)

    fun schedule() {
        if (scheduled) {
            return
        } else {
            scheduled = true
        }

        pingbackHandler.postDelayed(task, intervalMillis)
    }

    fun release() {
        task.cancel()
        actionRef.clear()
        pingbackHandler.removeCallbacksAndMessages(null)
        pingbackHandler.looper?.quit()
    }

    private inner class PingbackTask(private val actionRef: WeakReference<() -> Any>?) : Runnable {

        private var cancelled = false

        fun cancel() {
            cancelled = true
            actionRef?.clear()
        }

        override fun run() {
            if (cancelled) {
                return
            }

            Logger2.debug(HeartbeatPingback::class.java, "${this@HeartbeatPingback} invoke pingback action")

            actionRef?.get()?.invoke()

            // This is checked again because release may cancel the task while the action is
            // running.
            if (cancelled) {
                return
            }

            // Reschedules itself while the action is still alive
            if (actionRef?.get() != null) {
                pingbackHandler.postDelayed(task, intervalMillis)
            }
        }
    }
}
