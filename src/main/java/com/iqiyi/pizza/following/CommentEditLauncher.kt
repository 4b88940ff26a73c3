/*
 * Shows the comment editor for a feed, reusing the fragment's editor when it is still open for
 * that feed and replacing it otherwise. The new editor adds sent comments to the fragment's
 * comments dialog and keeps the fragment's replied subject and hint in step.
 */
package com.iqiyi.pizza.following

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.player.comment.CommentEditDialogFragment

internal class CommentEditLauncher(private val context: Context?, private val fragment: FollowingDynamicFragment,
                                   private val feed: Feed, private val info: CommentInfo) {
    fun show() {

        val editDialog = fragment.commentEditDialog

        // Reuse needs both a live dialog and a matching feed id; any other case builds a new
        // editor.
        if (editDialog?.dialog != null && editDialog?.feedId == feed.id) {
            editDialog?.showDialog()
            return
        }

        // The old editor's actions are cleared so it can no longer write into the fragment once it
        // is replaced.
        fragment.commentEditDialog?.successAction = null
        fragment.commentEditDialog?.dismissAction = null
        fragment.commentEditDialog?.clickSentAction = null

        val feedId = feed.id ?: 0L

        fragment.commentEditDialog = CommentEditDialogFragment.newInstance(
                (context as AppCompatActivity).supportFragmentManager,
                feedId,
                info,
                fragment.switchRepliedSubject(fragment.repliedSubject, info),
                { comment -> fragment.commentsDialog?.addNewComment(comment) },
                { subject ->
                    fragment.repliedSubject = subject
                    fragment.commentsDialog?.updateCommentHint(fragment.repliedSubject)
                },
                FollowStatisticSender::sendFollowStatistic
        )
        fragment.commentEditDialog?.show()
    }
}
