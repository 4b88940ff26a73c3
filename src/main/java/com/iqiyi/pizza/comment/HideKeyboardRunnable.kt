/*
 * Hides the keyboard from the comment field when run; view!! throws if the dialog has no view at
 * that time.
 */
package com.iqiyi.pizza.comment

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.hideKeyboard

internal class HideKeyboardRunnable(private val fragment: CommentEditDialog) : Runnable {

    override fun run() {
        fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).hideKeyboard()
    }

}
