/*
 * Logs the wrapper id and puts the player to sleep inside a runSafe block.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.runSafe

internal fun PumaPlayerWrapper.sleepCoroutine() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).sleep")
    runSafe {
        player.Sleep()
    }
}
