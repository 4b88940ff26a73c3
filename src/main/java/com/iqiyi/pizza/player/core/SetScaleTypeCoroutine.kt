/*
 * Logs the requested type and passes it unchanged to the player's SetVideoScale.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.setScaleTypeCoroutine(type: Int) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).setScaleType, type: $type")
    player.SetVideoScale(type)
}
