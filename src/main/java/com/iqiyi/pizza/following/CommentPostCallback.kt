/*
 * After a comment is posted, adds one to the feed's comment count when statistics exist, refreshes
 * that count in the adapter and appends the comment to the open comment dialog.
 */
package com.iqiyi.pizza.following

import com.iqiyi.pizza.data.model.CommentInfo

internal class CommentPostCallback(private val dialogAction: CommentDialogAction) : (CommentInfo) -> Unit {

    override fun invoke(commentInfo: CommentInfo) {
        dialogAction.feed.statistics?.let {
            it.commentCount = dialogAction.feed.statistics?.commentCount?.plus(1) ?: 1
        }
        dialogAction.feed.let { dialogAction.presenter.adapter?.updateCommentCount(it) }
        dialogAction.presenter.commentDialog?.addNewComment(commentInfo)
    }
}
