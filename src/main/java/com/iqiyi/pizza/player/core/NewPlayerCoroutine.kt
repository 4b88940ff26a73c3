/*
 * Initializes the given player with the app info and application; only when that returns true are
 * the two numbered JSON commands sent, so a failed player never receives them.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo
import com.norvabex.player.mctoplayer.PumaPlayer

internal fun PumaPlayerWrapper.newPlayerCoroutine(player: PumaPlayer, params: MctoPlayerAppInfo) {
    if (player.Initialize(params, PlayerRepo.application)) {

        // The factory-built settings go out before the event config.
        val sourceTypeParams = PlayerSettingsFactory.buildSourceTypeJson()
        player.InvokeMctoPlayerCommand(11, sourceTypeParams)

        LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).newPlayer initialize success")

        val eventConfigs   = "{\"open\":1}"
        player.InvokeMctoPlayerCommand(7, eventConfigs)
    } else {
        LogFacade.pumaDebug("PumaPlayerWrapper", "(${wrapperId()}).newPlayer, initialize failed")
    }
}
