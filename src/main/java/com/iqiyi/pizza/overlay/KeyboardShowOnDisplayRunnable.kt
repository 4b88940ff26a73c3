/*
 * Requests the soft keyboard for the dialog's comment editor; showDialog posts this 100 ms after
 * showing the dialog.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.showKeyboard

internal class KeyboardShowOnDisplayRunnable(private val fragment: CommentEditDialog) : Runnable {
    override fun run() {
        fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment)?.showKeyboard()
    }

}
