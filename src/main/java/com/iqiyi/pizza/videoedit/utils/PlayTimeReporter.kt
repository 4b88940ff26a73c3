/*
 * Polls the editor player's time every duration milliseconds and hands it to the callback. start
 * posts a runnable that reports and then reposts itself on the shared handler, and stop clears
 * that handler's queue. While the player or callback is null, ticks continue but report nothing.
 */
package com.iqiyi.pizza.videoedit.utils

import android.os.Handler

import com.iqiyi.pizza.utils.warn
import com.iqiyi.pizza.videoedit.IEditorPlayerController

/*
    按固定间隔回报播放时间
 */
class PlayTimeReporter(
        private var editorPlayer: IEditorPlayerController? = null,
        private var callback: PlayTimeCallback? = null,
        private var duration: Int = 100
) {

    companion object

    /**
     * Bound to the constructing thread's Looper, where every tick then runs.
     */
    private var handler = Handler()

    private val runnable = object: Runnable {

        override fun run() {
            try {
                editorPlayer?.let {
                    val time = it.getTime()
                    reportTime(time)
                }
                // A throw before this line skips the repost and ends polling.
                handler.postDelayed(this, duration.toLong())
            } catch (e: Throwable) {
                warn(javaClass, "runSafe", e)
            }
        }
    }

    fun setPlayer(editorPlayer: IEditorPlayerController){
        this.editorPlayer = editorPlayer
    }

    fun setCallback(callback: PlayTimeCallback) {
        this.callback = callback
    }

    fun start() {
        handler.post(runnable)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun reportTime(time: Int) {
        callback?.onPlayTime(time)
    }
}
