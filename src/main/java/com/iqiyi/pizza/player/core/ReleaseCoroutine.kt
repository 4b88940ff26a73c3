package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.util.closeQuietly

internal fun PumaPlayerWrapper.releaseCoroutine() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).release")
    runSafe {
        player.Release()
    }

    // These cleanups run after Release and sit outside the runSafe block.
    userData.clear()
    closeable.closeQuietly()
}
