/*
 * Requests a snapshot from the wrapped player only while its play state is 16 or 8. The given
 * position is stored in userData before the call, and nothing happens in any other state.
 */
package com.iqiyi.pizza.player.core

import com.iqiyi.pizza.log.LogFacade

internal fun PumaPlayerWrapper.snapshot(
    position: Any
) {
    val playState = getPlayState()
    if (16 == playState || 8 == playState) {
        userData = position
        LogFacade.pumaVerbose("PumaPlayerWrapper", "($sessionId).snapshot, position: $position")
        player.SnapShot("{\"snapshotmode\":2,\"limited_time\":300}")
    }
}
