/*
 * Takes a new comment count, stores it in the feed's statistics and pushes it to the player view
 * at the view model's current vertical position.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.PlayerPosition

/**
 * When comment count changed, update feed and video views.
 */
internal class CommentCountCallback(private val owner: PlayerListFragment,
                                    private val feed: Feed) : (Int) -> Unit {

    override fun invoke(count: Int) {
        // Without statistics the count is not stored, but the view still receives it.
        feed.statistics?.commentCount = count
        // Only the first view at the current position is updated, and entries whose get() returns
        // null never match.
        owner.playerViews.find {
            it.get()?.position()?.vPosition == owner.viewModel?.currentPosition
        }?.get()?.onPlayerIndexChanged(
                PlayerPosition(owner.viewModel?.currentPosition!!, 0),
                count
        )
    }
}
