/*
 * Callback that takes a keyboard-open flag and sets the comment hint's visibility to match it.
 */
package com.iqiyi.pizza.comment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrInvisible

internal class CommentHintVisibilityCallback(private val view: View) : (Boolean) -> Unit {

    override fun invoke(openKeyboard: Boolean) {
        setHintVisible(openKeyboard)
    }

    fun setHintVisible(visible: Boolean) {
        view.findViewById<TextView>(ViewIds.tv_comment_hint).apply {
            setVisibleOrInvisible(visible)
        }

        // The list padding is set to zero on every call, whether the hint is shown or hidden.
        view.findViewById<RecyclerView>(ViewIds.rv_comment_list).run {
            setPadding(0, 0, 0, 0)
        }
    }

}
