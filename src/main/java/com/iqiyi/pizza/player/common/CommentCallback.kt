/*
 * Turns a received comment info, which may be null, into opening the presenter's comment dialog
 * for the bound feed with the value 0.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo

class CommentCallback(private val presenter: PlayerListFragment, private val feed: Feed) : (CommentInfo?) -> Unit {

    override fun invoke(info: CommentInfo?) {
        showComment(info)
    }

    private fun showComment(info: CommentInfo?) {
        presenter.showCommentDialog(feed, info, 0)
    }
}
