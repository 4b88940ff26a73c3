/*
 * Enables the dialog's send button only while the edited text is non-empty after trimming, and
 * checks this on every change.
 */
package com.iqiyi.pizza.overlay

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.iqiyi.pizza.ViewIds

class CommentTextWatcher(private val fragment: CommentEditDialog) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // s is the whole current text, so text of only spaces, such as "   ", disables sending.
        fragment.view!!.findViewById<TextView>(ViewIds.tv_send).isEnabled = !TextUtils
            .isEmpty(s?.trim())
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
