/*
 * Builds and shows the long-press menu for one comment in a CommentBottomSheetDialog, reading that
 * dialog's comments list, context and page name. Own comments get delete and copy, and others'
 * comments get reply, report and copy. Copy runs at once; every other item goes through
 * PizzaManager.loginOrRenew first. Copy, reply and report each report a pingback block click under
 * comment_blk. Implementing (Int) -> Unit lets an instance be passed wherever a position callback
 * is expected.
 */
package com.iqiyi.pizza.comment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.profile.UserReportActivity
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionSpanBuilder
import com.iqiyi.pizza.repository.ControlRepo
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils

class CommentMenuDialog(private val commentView: CommentBottomSheetDialog) : (Int) -> Unit {

    /**
     * position must be a valid index into commentView.comments both now and when an item is
     * tapped, because the click handler reads the list again.
     */
    fun showMenu(position: Int) {
        val isOwnComment = commentView.isOwnComment(commentView.comments[position])
        // The order here fixes the which indexes tested below: own menu 0 = delete, 1 = copy;
        // others' menu 0 = reply, 1 = report, 2 = copy.
        var menuItems = if (isOwnComment) {
            arrayOf(commentView.mContext.getString(R.string.comment_delete), commentView.mContext.getString(R.string.comment_clip))
        } else {
            arrayOf(commentView.mContext.getString(R.string.comment_reply),
                    commentView.mContext.getString(R.string.comment_report),
                    commentView.mContext.getString(R.string.comment_clip))
        }
        AlertDialog.Builder(commentView.context)
                .setItems(menuItems
                ) { dialog, which ->
                    val isLoggedIn = PassportDataHelper.isPassportLoggedIn()
                    // The copy item is the last entry of the menu
                    if ((isLoggedIn && (isOwnComment && which == 1 || !isOwnComment && which == 2)) || (!isLoggedIn && which == 2)) {
                        // The stored text goes through MentionSpanBuilder.parseText, and only its
                        // plain string form is put on the clipboard.
                        val content = MentionSpanBuilder(commentView.mContext, 0).parseText(commentView.comments[position].text?.toString()).toString()
                        commentView.copyToClipboard(content)
                        AndroidUtils.showToastWithGravity(
                                commentView.mContext,
                                commentView.mContext.getString(R.string.comment_clip_done))
                        PingbackReporter.reportBlockClick(commentView.pageName, "copy", "comment_blk")
                    } else {
                        // The lambda still tests the isLoggedIn captured at tap time, so an item
                        // here acts only if the user was already logged in when tapping.
                        PizzaManager.loginOrRenew(commentView.mContext) {
                            if (isLoggedIn) {
                                //handler own comment
                                if (isOwnComment) {
                                    // Index 1 on the own menu is copy and is handled above, so
                                    // only delete remains; it asks for confirmation instead of
                                    // deleting directly.
                                    if (which == 0) {
                                        commentView.showDeleteConfirm(position)
                                    }
                                } else {
                                    if (which == 0) {
                                        PingbackReporter.reportBlockClick(commentView.pageName, "reply", "comment_blk")
                                        // Whether a reply is allowed is checked through
                                        // ControlRepo with an AlbumDetailController built from
                                        // this dialog and position.
                                        ControlRepo.checkCommentReply(AlbumDetailController(commentView, position))
                                    } else if (which == 1) {
                                        PingbackReporter.reportBlockClick(commentView.pageName, "report", "comment_blk")
                                        commentView.mContext.run {
                                            Intent(this, UserReportActivity::class.java).apply {
                                                // The report screen gets the comment id, a
                                                // report_type of 1 and a SourceInfo naming this
                                                // page, comment_blk and report.
                                                putExtra("report_comment_id", commentView.comments[position].commentId)
                                                putExtra("report_type", 1)
                                                putExtra("source_info", SourceInfo(commentView.pageName, "comment_blk", "report"))
                                                // Starting an activity from a non-Activity context
                                                // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
                                                if (this@run !is Activity) {
                                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                }
                                            }.run {
                                                startActivity(this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                .create()
                .apply { show() }
    }

    /**
     * Lets the instance serve as a position callback; calling it with a position shows the menu.
     */
    override fun invoke(position: Int) {
        showMenu(position)
    }
}
