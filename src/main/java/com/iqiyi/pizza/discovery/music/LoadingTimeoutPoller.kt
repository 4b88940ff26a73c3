/*
 * Checks the controller's play state every 500 ms and resumes the watcher's continuation with true
 * once playback starts. It runs inside the watcher's timeout, which cancels it if that never
 * happens.
 */
package com.iqiyi.pizza.discovery.music

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.resume

internal class LoadingTimeoutPoller(private val scope: CoroutineScope,
                                    private val watcher: LoadingTimeoutWatcher) {

    suspend fun poll() {
        var polling = true
        while (polling) {
            // state 3: playback has started
            if (watcher.viewController.playState == 3) {
                // The isActive check keeps the continuation from being resumed twice.
                if (watcher.continuation.isActive)
                    watcher.continuation.resume(true)
                polling = false
            }
            delay(500)
        }
    }

}
