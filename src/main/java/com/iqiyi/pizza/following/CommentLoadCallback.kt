/*
 * Boolean callback: if the flag is true and the feed's comment count is zero or absent, it calls
 * the owner's invokeSendComment with the feed and null.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed

internal class CommentLoadCallback(val owner: FollowingFeedFragment, val feed: Feed) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        loadCommentsIfEmpty(value)
    }

    fun loadCommentsIfEmpty(isAvailable: Boolean) {
        val commentCount: Int = feed.statistics?.commentCount ?: 0
        if (commentCount == 0 && isAvailable) {
            owner.invokeSendComment(feed, null)
        }
    }
}
