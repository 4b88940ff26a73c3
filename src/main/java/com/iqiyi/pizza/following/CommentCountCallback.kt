/*
 * Writes a received comment count into the feed's statistics, if present, and has the fragment's
 * adapter redraw that feed's count.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class CommentCountCallback(private val presenter: FollowingFeedFragment,
                                    private val feed: Feed) : (Int) -> Unit {
    override fun invoke(commentCount: Int) {
        feed.statistics?.commentCount = commentCount
        presenter.adapter?.updateCommentCount(feed)
    }
}
