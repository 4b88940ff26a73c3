/*
 * Broadcasts new video info to every live helper, paired with the player's current position.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.player.core.PlayerVideoInfo

internal class VideoInfoAction(val player: RecommendPlayerViewController,
                               val presenter: RecommendFragment) : Function1<PlayerVideoInfo, Unit> {

    override fun invoke(info: PlayerVideoInfo) {
        onVideoInfoChanged(info)
    }

    fun onVideoInfoChanged(videoInfo: PlayerVideoInfo) {
        val helperRefs = presenter.helperRefsOf()
        // Locks the shared helper list while it is iterated; cleared references are skipped.
        synchronized(helperRefs) {
            helperRefs.forEach {
                it.get()?.bindFeed(player.currentPosition, videoInfo)
            }
        }
    }

}
