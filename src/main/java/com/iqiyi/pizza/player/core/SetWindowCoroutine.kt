/*
 * Logs, then hands the surface to the player inside runSafe; SetWindow takes the surface first and
 * the type second.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.runSafe

internal fun PumaPlayerWrapper.setWindowCoroutine(type: Int, surface: Any?) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).setWindow, type: $type, surface: $surface")
    runSafe {
        player.SetWindow(surface, type)
    }
}
