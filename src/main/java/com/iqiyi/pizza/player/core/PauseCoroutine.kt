/*
 * Logs the wrapper id, then pauses the wrapped player inside a runSafe block.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.runSafe

internal fun PumaPlayerWrapper.pauseCoroutine() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).pause")
    runSafe {
        player.Pause()
    }
}
