package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.seekToCoroutine(timeMs: Long) {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).seekTo, time: $timeMs")
    runSafe {
        // timeMs is passed on unchanged; it is not range-checked here.
        player.SeekTo(timeMs)
    }
}
