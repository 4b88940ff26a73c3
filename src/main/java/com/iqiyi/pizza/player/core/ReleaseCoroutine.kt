package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util2.runSafe

internal fun PumaPlayerWrapper.releaseCoroutine() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).release")
    runSafe {
        player.Release()
    }

    // This cleanup runs after Release and sits outside the runSafe block.
    userData = null
}
