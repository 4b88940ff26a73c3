/*
 * Handles a successful publish. It closes the progress dialog, reports success with 0, shows a
 * toast and clears the input. It then hands the created CommentInfo to commentCallback and
 * dismisses the edit dialog.
 */
package com.iqiyi.pizza.comment

import android.support.v7.app.AlertDialog
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util.AndroidUtils

internal class PublishSuccessCallback(private val dialog: AlertDialog,
                                      private val sender: SendClickListener) : (CommentInfo) -> Unit {

    override fun invoke(info: CommentInfo) {
        dialog.dismiss()

        StatisticsReporter.reportPublishSuccess(0)

        AndroidUtils.showToast(AppContext.sharedInstance,
                sender.fragment.getString(R.string.comment_publish_success))
        // Clearing the field runs the text watcher, which disables the send button; view!! throws
        // if the view is already gone.
        sender.fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).setText("")
        sender.fragment.commentCallback?.invoke(info)
        // commentCallback is skipped when it is null, but the dialog is dismissed either way.
        sender.fragment.dismissAllowingStateLoss()
    }

}
