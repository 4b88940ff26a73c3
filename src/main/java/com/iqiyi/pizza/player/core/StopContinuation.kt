/*
 * Stops the wrapped player and swallows any throwable from Stop after logging it as a warning.
 * Because of this, callers never receive an exception from this call.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal fun PumaPlayerWrapper.stop() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).stop")
    try {
        player.Stop()
    } catch (t: Throwable) {
        Logger2.warn(CoroutineScope::class.java, "runSafe", t)
    }
}
