package com.iqiyi.pizza.comment

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.showKeyboard

/**
 * view!! throws if this runs before the view exists or after it is destroyed.
 */
internal class ShowKeyboardRunnable(private val fragment: CommentEditDialog) : Runnable {

    override fun run() {
        fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).showKeyboard()
    }

}
