/*
 * Starts the wrapped player unless the supplied guard returns false. A null guard means the player
 * starts unconditionally, and the call is logged in every case.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.start(
    shouldStart: (() -> Boolean)?
) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).start")
    if (null == shouldStart || shouldStart()) {
        player.Start()
    }
}
