/*
 * Validates the comment on send: more than 60 trimmed characters, or empty text, shows a toast;
 * otherwise the text goes to onCommentInput and is stored as comment. onCommentSent then always
 * runs with comment, which keeps its previous value when validation fails.
 */
package com.iqiyi.pizza.overlay

import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.AndroidUtils

internal class SendClickListener(private val fragment: CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        val editable = fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).text
        if (editable != null) {
            val textCount = editable.trim().length
            // Length counts trimmed text, so 60 letters with surrounding spaces pass, while 61
            // letters fail.
            if (textCount > 60) {
                fragment.context?.let { context ->
                    val text = String.format(
                        fragment.getString(R.string
                                .overlay_oversize_toast), 60
                    )
                    AndroidUtils.showToastWithGravity(context, text)
                }
            } else if (editable.trim().isEmpty()) {
                fragment.context?.let { context ->
                    AndroidUtils.showToastWithGravity(
                        context,
                        fragment.context?.getString(R.string.overlay_input_hint) ?: ""
                    )
                }
            } else {
                // The untrimmed text is passed on and stored, so surrounding spaces are kept.
                fragment.onCommentInput?.invoke(editable.toString())
                fragment.comment = editable.toString()
            }
        }
        fragment.onCommentSent?.invoke(fragment.comment)
    }
}
