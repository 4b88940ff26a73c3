/*
 * Handles the send button. It reports a click pingback, checks the comment's length and the
 * network, and then publishes the comment with a progress dialog that the success and failure
 * callbacks close. Finally it reports the send to sendCallback.
 */
package com.iqiyi.pizza.comment

import android.text.style.UnderlineSpan
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.repository.CommentRepository
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2

internal class SendClickListener(val fragment: CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        PingbackReporter.reportClick(
                fragment.sourceRpage,
                "send",
                "comment_input",
                fragment.feedId.toString(),
                fragment.feed)

        val editText = fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment)
        val text = editText.text

        // A null Editable skips the whole check-and-publish block, and return@let below leaves
        // only this block.
        text?.let {
            // The limit is 120 characters after trimming surrounding whitespace, not counting the
            // first underlined span; longer text gets a toast and nothing is sent.
            val spans = it.getSpans(0, it.length, UnderlineSpan::class.java)
            val mentionCount = if (spans.isEmpty()) 0 else it.getSpanEnd(spans[0]) - it.getSpanStart(spans[0])
            // Unlike in the watcher, the text is trimmed here first. For example, 125 trimmed
            // characters with a 10-character first span count as 115 and pass; with no span they
            // count as 125 and are refused.
            if (it.trim().length - mentionCount > 120) {
                val toast = fragment.getString(R.string.comment_publish_oversize_toast)
                AndroidUtils.showToast(AppContext.sharedInstance,
                        String.format(toast, 120))
                return@let
            }

            // context!! throws if the dialog is detached when the click arrives.
            if (!NetworkUtils2.isNetworkAvailable(fragment.context!!)) {
                AndroidUtils.showToast(
                        AppContext.sharedInstance,
                        fragment.getString(R.string.comment_publish_nonetwork)
                )
                return@let
            }

            val progressDialog = DialogFactory(fragment.context!!).createProgressDialog()
            val feedId = fragment.feedId
            // This is null when not replying, so the comment carries no reply target.
            val replyId = fragment.replyComment?.commentId
            // The text sent is the field's getFormatJson output, not the raw Editable.
            CommentRepository.publishComment(
                    CommentInfo(
                            feedId = feedId,
                            replyCommentId = replyId,
                            text = fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).getFormatJson()),
                    PublishSuccessCallback(progressDialog, this),
                    PublishFailCallback(progressDialog, this)
            )
        }
        // Runs on every click, even when a check above stopped the send, with initialText or ""
        // and a flag for whether a reply comment id exists.
        fragment.sendCallback?.invoke(fragment.initialText ?: "",fragment.replyComment?.commentId!=null)
    }

}
