/*
 * Sends a long press on a reply to onItemLongClick and returns its consumed flag.
 */
package com.iqiyi.pizza.comment

import android.view.View

class ReplyLongClickListener(private val holder: CommentItemBinder, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return holder.adapter.onItemLongClick(position)
    }
}
