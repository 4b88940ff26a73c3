/*
 * Opens the comment editor for one feed when invoked as a no-argument function. If the fragment's
 * dialog is open for the same feed, it is reopened; otherwise the old dialog's callbacks are
 * detached and a new dialog is created. The new dialog's callbacks update the fragment's bottom
 * sheet, the feed's comment count and the current player's snapshot. Every path ends with
 * clearCommentDialog on the fragment.
 */
package com.iqiyi.pizza.recommend.video

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.comment.CommentEditDialog

internal class CommentDialogAction(private val context: Context,
                                   private val fragment: RecommendFragment,
                                   private val feed: Feed,
                                   private val info: CommentInfo) : () -> Unit {

    override fun invoke() {
        // The dialog is already open for this feed: reuse it instead of creating a new one
        if (fragment.commentDialog?.dialog != null && fragment.commentDialog?.feedId == feed.id) {
            fragment.commentDialog?.reopen()
            fragment.clearCommentDialog()
            return
        }

        // Detach the previous dialog's callbacks before replacing it, so a late event from it
        // cannot update the new feed.
        fragment.commentDialog?.commentCallback = null
        fragment.commentDialog?.textCallback = null
        fragment.commentDialog?.sendCallback = null

        feed.id?.toLong()
        val manager = (context as AppCompatActivity).supportFragmentManager
        // The initial text is derived from the text last typed in the dialog, so a draft carries
        // over between openings.
        val initText = fragment.getSourceRpage(fragment.initialText, info)

        fragment.commentDialog = CommentEditDialog.create(
                "homepage_rec",
                manager,
                feed,
                info,
                initText,
                onCommentAdded = this::handleCommentUpdate,
                onTextChanged = this::handleTextSubmit,
                onSend = { _, _ ->  }
        )

        fragment.commentDialog?.showPanel()
        fragment.clearCommentDialog()
    }

    private fun handleCommentUpdate(info: CommentInfo) {
        fragment.commentBottomSheet?.addComment(info)

        with(feed) {
            // A null count becomes 1 and 4 becomes 5; if statistics is null the safe-call
            // assignment is skipped.
            statistics?.commentCount = statistics?.commentCount?.plus(1) ?: 1
        }

        // Only the player view whose position matches the view model's current position is
        // refreshed.
        fragment.playerViews.firstOrNull { pv -> pv.get()?.position() == fragment.viewModel?.currentPosition }?.get()?.let {
            it.showSnapshot(feed.statistics?.commentCount ?: 0)
        }
    }

    /**
     * Keeps the fragment and its bottom sheet input in step with the dialog's text.
     */
    private fun handleTextSubmit(text: String) {
        fragment.initialText = text
        fragment.commentBottomSheet?.setInputText(fragment.initialText)
    }
}
