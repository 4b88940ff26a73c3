/*
 * Prepares the player from the wrapper's movieParams, not from vUrl, which is only logged, then
 * sends a loopplay JSON command.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.prepareVideoCoroutine(vUrl: VideoUrl) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).prepareVideo, url: ${vUrl.url}")
    player.PrepareMovie(movieParams)

    val abParams = "{\"loopplay\":1}"
    player.InvokeMctoPlayerCommand(19, abParams)
}
