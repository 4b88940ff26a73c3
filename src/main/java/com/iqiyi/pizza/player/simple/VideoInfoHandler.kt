/*
 * Handles video info: each PlayerVideoInfo starts a coroutine on the main dispatcher that resizes
 * the activity's surface, and returns that nullable Job.
 */
package com.iqiyi.pizza.player.simple

import com.iqiyi.pizza.player.core.PlayerVideoInfo
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import kotlinx.coroutines.Job

internal class VideoInfoHandler(private val activity: SimplePlayerActivity) : (PlayerVideoInfo) -> Job? {

    override fun invoke(videoInfo: PlayerVideoInfo) = launchWithContext(mainDispatcher()) {
        activity.resizeSurface(videoInfo)
    }
}
