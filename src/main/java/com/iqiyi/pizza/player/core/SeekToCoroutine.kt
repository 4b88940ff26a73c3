/*
 * Logs the target time, then asks the player to seek to timeMs inside runSafe.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.runSafe

internal fun PumaPlayerWrapper.seekToCoroutine(timeMs: Long) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).seekTo, time: $timeMs")
    runSafe {
        player.SeekTo(timeMs)
    }
}
