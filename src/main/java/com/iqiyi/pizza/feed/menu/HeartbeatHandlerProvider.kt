/*
 * Each call starts a new background HandlerThread and returns a Handler on its looper. It serves
 * as the lazy initializer for HeartbeatPingback's handler.
 */
package com.iqiyi.pizza.feed.menu

import android.os.Handler
import android.os.HandlerThread

internal object HeartbeatHandlerProvider : () -> Handler {

    override fun invoke(): Handler {
        val thr = HandlerThread("playing_heartbeat_pingback_thread")
        thr.start()
        return Handler(thr.looper)
    }
}
