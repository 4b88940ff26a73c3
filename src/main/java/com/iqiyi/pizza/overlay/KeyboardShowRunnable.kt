/*
 * Requests the soft keyboard for the comment editor; dismissAndHideKeyboard posts this after a 100
 * ms delay.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.showKeyboard

internal class KeyboardShowRunnable(private val fragment: CommentEditDialog) : Runnable {
    override fun run() {
        fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment)?.showKeyboard()
    }

}
