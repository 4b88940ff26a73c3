/*
 * Begins loading the video only when the activity reports both surface and video ready and the
 * network is reachable.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util2.NetworkUtils2

internal class AwaitPlayCoroutine2(private val activity: SimplePlayerActivity) {

    suspend fun run() {
        // Nothing here retries: if any check fails, run returns without effect and must be called
        // again later.
        if (activity.isSurfaceReady
            && activity.isVideoReady
            && NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)
        ) {
            activity.playerWrapper.setSpeed(0)
            activity.playerWrapper.loadVideo()
        }
    }

}
