/*
 * Wakes the wrapped player and swallows any throwable from Wakeup after logging it as a warning,
 * in the same way as stop.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.Logger2
import kotlinx.coroutines.CoroutineScope

internal fun PumaPlayerWrapper.wakeup() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).wakeup")
    try {
        player.Wakeup()
    } catch (t: Throwable) {
        Logger2.warn(CoroutineScope::class.java, "runSafe", t)
    }
}
