/*
 * Logs and resumes the player; unlike pause, the call is not wrapped in runSafe.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.resumeCoroutine() {
    LogFacade.pumaVerbose("PumaPlayerWrapper", "(${wrapperId()}).resume")
    player.Resume()
}
