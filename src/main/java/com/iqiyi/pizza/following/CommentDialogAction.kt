/*
 * Opens the comment editor for one feed in the following list. If the fragment's current
 * actionListener already has a dialog for this feed id, that panel is shown again. Otherwise the
 * old listener's callbacks are cleared. A new CommentEditDialog is then created with post and text
 * callbacks that point back at this action, stored as the fragment's actionListener and shown.
 */
package com.iqiyi.pizza.following

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.comment.CommentEditDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo

internal class CommentDialogAction(private val context: Context, internal val presenter: FollowingFeedFragment,
                                   internal val feed: Feed, private val info: CommentInfo) : () -> Unit {
    override fun invoke() {
        openCommentDialog()
    }

    private fun openCommentDialog() {
        if (presenter.actionListener?.dialog != null && presenter.actionListener?.feedId == feed.id) {
            presenter.actionListener?.showPanel()
            return
        }

        presenter.actionListener?.commentCallback = null
        presenter.actionListener?.textCallback = null
        presenter.actionListener?.sendCallback = null
        feed.id?.toLong()
        // The context must be an AppCompatActivity; the cast throws for any other context.
        presenter.actionListener = (context as AppCompatActivity)
                .let {
                    CommentEditDialog.create("follow_home", it.supportFragmentManager,
                            feed, info,
                            presenter.invokeFilterComment(presenter.feedSource, info),
                            commentCallback = CommentPostCallback(this),
                            textCallback = CommentTextCallback(this),
                            sendCallback = NoOpStringBooleanCallback)
                }
        presenter.actionListener?.showDialog()
    }
}
