/*
 * Reads the wrapper's current play state, logs it with the session id, and passes it to the
 * callback if it is still referenced.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import java.lang.ref.WeakReference

// 通知视频状态
@Suppress("MemberVisibilityCanBePrivate")
internal fun PumaPlayerWrapper.notifyPlayState(callbackRef: WeakReference<(Int) -> Any>) {
    val playState = getPlayState()
    LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).getPlayState, playState: $playState")
    callbackRef.get()?.invoke(playState)
}
