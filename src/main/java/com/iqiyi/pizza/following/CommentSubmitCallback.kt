/*
 * Sends each comment through the fragment's invokeSendComment, paired with the feed fixed at
 * construction.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo

internal class CommentSubmitCallback(private val presenter: FollowingFeedFragment,
                                     private val feed: Feed) : (CommentInfo) -> Unit {
    override fun invoke(commentInfo: CommentInfo) {
        presenter.invokeSendComment(feed, commentInfo)
    }
}
