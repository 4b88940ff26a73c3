/*
 * Feed callback that copies the captured feed's like flag and like count onto the given feed, then
 * has the adapter refresh its like state.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class LikeStateUpdater(
        private val holder: FollowingFeedFragment,
        private val feed: Feed
) : (Feed) -> Unit {
    override fun invoke(it: Feed) {
        it.isLiked = feed.isLiked
        // A missing count on the source becomes 0, and nothing is written when the target has no
        // statistics.
        it.statistics?.likeCount = feed.statistics?.likeCount ?: 0
        holder.adapter?.updateLikeState(it)
    }
}
