/*
 * Turns the wait for playback into a Boolean result. It runs a LoadingTimeoutPoller under a 5000
 * ms timeout; the poller resumes the shared continuation with true on success, and the timeout
 * resumes it with false.
 */
package com.iqiyi.pizza.discovery.music

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

internal class LoadingTimeoutWatcher(@JvmField val scope: CoroutineScope,
                                     @JvmField val continuation: CancellableContinuation<Boolean>,
                                     @JvmField val viewController: MusicRefViewController) {

    suspend fun watch() {
        try {
            withTimeout(5000) {
                LoadingTimeoutPoller(this, this@LoadingTimeoutWatcher).poll()
            }
        } catch (e: TimeoutCancellationException) {
            // The poller may already have resumed it, so resume only while still active.
            if (continuation.isActive)
                continuation.resume(false)
        }
    }

}
