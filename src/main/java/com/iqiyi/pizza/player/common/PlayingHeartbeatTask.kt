/*
 * Heartbeat task: when the player is playing, it submits a heartbeat statistic for the current
 * feed through requestProgress; any exception is logged and swallowed.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.recommend.video.RecommendFragment
import com.iqiyi.pizza.util2.Logger2

internal class PlayingHeartbeatTask(private val playerFragment: PlayerListFragment) : () -> Unit {

    override fun invoke() {
        sendHeartbeat()
    }

    fun sendHeartbeat() {
        try {
            if (playerFragment.player?.isPlayingSync != true) return
            // Continues only when isStarted is exactly false; a null player has already returned
            // at the previous check.
            if (playerFragment.player?.isStarted != false) return
            Logger2.debug(RecommendFragment::class.java, "playing heartbeat pingback")
            playerFragment.currentFeed?.let {
                val statistic = playerFragment.getOrCreateStatistic(it)
                playerFragment.requestProgress(playerFragment.player, HeartbeatStatisticCallback(statistic))
            }
        } catch (exception: Throwable) {
            Logger2.warn(PlayerListFragment::class.java, "runSafe", exception)
        }
    }
}
