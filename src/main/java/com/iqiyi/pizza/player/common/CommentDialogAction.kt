/*
 * Opens the comment edit dialog for a feed and wires its callbacks back into the player list
 * fragment. Sending updates the count, the popup and the title. Typing saves the draft and mirrors
 * it in the title and the popup hint. The dialog is kept as commentSheet, and a tracking event
 * follows.
 */
package com.iqiyi.pizza.player.common

import android.support.v4.app.FragmentActivity
import com.iqiyi.pizza.comment.CommentEditDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.PlayerPosition

/**
 * Action to show comment dialog.
 */
internal class CommentDialogAction(private val activity: FragmentActivity,
                                   private val player: PlayerListFragment,
                                   private val feed: Feed,
                                   private val commentInfo: CommentInfo?,
                                   private val position: Int) : () -> Unit {

    override fun invoke() {
        showCommentDialog()
    }

    private fun showCommentDialog() {
        feed.id?.toLong()
        // A draft saved in extraInfo is filtered against the comment being replied to before it
        // seeds the dialog. With no draft, null is passed.
        CommentEditDialog.create(player.getPageSource(),
                activity.supportFragmentManager,
                feed,
                commentInfo,
                player.extraInfo?.let { player.filterCommentText(it, commentInfo) },
                position,
                { t -> // comment sent
                    feed.statistics?.commentCount = feed.statistics?.commentCount?.plus(1) ?: 1
                    // The count above falls back to 1 when none was set, so a feed with no count
                    // shows 1. Only the view at the current vertical position gets the new total.
                    player.playerViews.find {
                        it.get()?.position()?.vPosition == player.viewModel?.currentPosition
                    }?.get()?.onPlayerIndexChanged(
                            PlayerPosition(player.viewModel?.currentPosition!!, 0),
                            feed.statistics?.commentCount ?: 0
                    )
                    // The sent comment is added to the popup, and then the current view's title is
                    // reset to an empty string.
                    player.commentPopup?.addComment(t)
                    player.playerViews.find {
                        it.get()?.position()?.vPosition == player.viewModel?.currentPosition
                    }?.get()?.onTitleChanged(
                            PlayerPosition(player.viewModel?.currentPosition!!, 0),
                            ""
                    )
                },
                { text -> // text changed
                    player.extraInfo = text
                    // The draft is saved first, so the next dialog opened here is seeded from it
                    // through the filter above.
                    player.playerViews.find {
                        it.get()?.position()?.vPosition == player.viewModel?.currentPosition
                    }?.get()?.onTitleChanged(
                            PlayerPosition(player.viewModel?.currentPosition!!, 0),
                            player.mentionsHelper.toSpanned(text)
                    )
                    player.commentPopup?.updateCommentHint(text)
                },
                { _, _ ->
                })
                .run {
                    // The new dialog replaces any earlier one on the fragment before it is shown
                    // at the given position.
                    player.commentSheet = this
                    player.commentSheet?.showDialog(position)
                }
        // track
        player.trackCommentStatic()
    }
}
