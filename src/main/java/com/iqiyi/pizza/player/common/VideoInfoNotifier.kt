/*
 * Sends new video info to each player view the fragment still references. Each view gets a
 * PlayerPosition built from the current position (0 without a view model) and 0.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.player.core.PlayerVideoInfo

internal class VideoInfoNotifier(private val playerListFragment: PlayerListFragment) : (PlayerVideoInfo) -> Unit {
    override fun invoke(videoInfo: PlayerVideoInfo) {
        val currentPos =
            PlayerPosition(
                playerListFragment.viewModel?.currentPosition ?: 0,
                0
            )
        // Iteration holds the list's monitor, which excludes other code that synchronizes on the
        // same list.
        synchronized(playerListFragment.playerViews) {
            for (playerView in playerListFragment.playerViews) {
                playerView.get()?.onPlayerAction(currentPos, videoInfo)
            }
        }
    }

}
