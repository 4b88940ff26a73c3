/*
 * Pushes the play items built for a position to the front of the controller's preload pool, and
 * does nothing when none are built.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.player.core.PreloadManager

fun preloadVideos(viewModel: FeedActionController, position: PlayerPosition) {
    val playItems = viewModel.buildItems(position)
    if (playItems.isNotEmpty()) {
        PreloadManager.pushAllFront(viewModel.poolId, playItems)
    }
}
