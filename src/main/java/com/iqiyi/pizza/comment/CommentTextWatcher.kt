/*
 * Watches the comment field as the user types. It enables the send button only for non-blank text,
 * cuts text beyond 120 characters not counting the first underlined span, and opens the mention
 * picker when a single '@' is typed. It reads and edits the field's own Editable through the
 * dialog's view, so that view must exist on every change.
 */
package com.iqiyi.pizza.comment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.AndroidUtils

class CommentTextWatcher internal constructor(val fragment: CommentEditDialog) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let { s ->
            fragment.view!!.findViewById<TextView>(ViewIds.tv_send).apply {
                // The text is trimmed first, so text made only of spaces leaves the send button
                // disabled.
                isEnabled = !TextUtils.isEmpty(s.trim())
            }

            // the first mention span does not count towards the length limit
            var mentionCount = 0
            val edit = fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).text
            edit?.let { spanable ->
                val mentionSpans = spanable.getSpans(0, s.length, UnderlineSpan::class.java)
                if (mentionSpans.isNotEmpty()) {
                    val start = spanable.getSpanStart(mentionSpans[0])
                    val end = spanable.getSpanEnd(mentionSpans[0])
                    mentionCount = end - start
                }
                // For example, 130 characters with an 8-character span give 130 − 8 = 122 > 120,
                // so everything from index 128 on is deleted, leaving 120 characters plus the
                // span.
                if (s.length - mentionCount > 120) {
                    // Keeps 120 characters besides the mention; editing the Editable here triggers
                    // this watcher again.
                    spanable.delete(120 + mentionCount, spanable.length)
                    AndroidUtils.showToast(AppContext.sharedInstance, String.format(fragment.getString(R.string.comment_publish_oversize_toast), 120))
                }

                // count == 1 means exactly one character was inserted at start. The picker opens
                // only when that character is '@' and it sits before index 120.
                if (count == 1 && start < 120 && !TextUtils.isEmpty(s) && s.toString()[start] == '@') {
                    fragment.openAtPicker(4)
                }
                // trimToMaxNum runs after every change, whatever the branches above did.
                fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).trimToMaxNum()
            }
        }
    }

    override fun beforeTextChanged(value: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(value: Editable?) {

    }

}
