/*
 * Stores the source string on the fragment, then updates the open dialog's hint from the
 * fragment's feedSource.
 */
package com.iqiyi.pizza.following

internal class CommentTextCallback(private val dialogAction: CommentDialogAction) : (String) -> Unit {
    override fun invoke(source: String) {
        dialogAction.presenter.setFeedSource(source)
        dialogAction.presenter.commentDialog?.updateCommentHint(dialogAction.presenter.feedSource)
    }
}
