/*
 * Asks the player for its video dimensions and passes width and height, as a PlayerVideoInfo, to a
 * weakly held callback.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.tryOrNull
import java.lang.ref.WeakReference

// 通知视频宽高信息
@Suppress("MemberVisibilityCanBePrivate")
internal fun PumaPlayerWrapper.notifyVideoInfo(callbackRef: WeakReference<(PlayerVideoInfo) -> Any>) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).getVideoInfo")
    val videoInfo = player.tryOrNull { GetVideoInfo() }
    // A null result skips this block, so the callback is not called at all.
    videoInfo?.run {
        callbackRef.get()?.invoke(PlayerVideoInfo(width, height))
    }
}
