package com.iqiyi.pizza.comment

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.showKeyboard

/**
 * Throws through view!! when the fragment has no view at run time.
 */
internal class RestoreKeyboardRunnable(private val fragment: CommentEditDialog) : Runnable {

    override fun run() {
        fragment.view!!.findViewById<MentionEditText>(ViewIds.et_comment).showKeyboard()
    }

}
