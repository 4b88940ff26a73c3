/*
 * Reports the current playback position to a weakly held callback, sending 0 when reading it does
 * not finish within three seconds.
 */
package com.iqiyi.pizza.player.core

import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

// 通知播放进度
@Suppress("MemberVisibilityCanBePrivate")
internal suspend fun PumaPlayerWrapper.notifyVideoTime(callbackRef: WeakReference<(Long) -> Any>) {
    // A timeout of 3000 ms; on expiry the null result becomes 0L.
    val time = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(3)) {
        getCurrentTime()
    } ?: 0L
    callbackRef.get()?.invoke(time)
}
