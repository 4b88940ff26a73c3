/*
 * Wraps a feed as a one-argument callback that reopens the comment panel for that feed, passing
 * along the posted comment info, which may be null.
 */
package com.iqiyi.pizza.recommend.video

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo

internal class CommentPostedAction(val presenter: RecommendFragment, val feed: Feed)
    : Function1<CommentInfo?, Unit> {

    override fun invoke(p1: CommentInfo?) {
        onCommentPosted(p1)
    }

    fun onCommentPosted(info: CommentInfo?) {
        presenter.showCommentPanel(feed, info)
    }
}
