/*
 * Forwards a click to the adapter's onReplyClick with the position captured at construction.
 */
package com.iqiyi.pizza.comment

import android.view.View

class ReplyClickListener(private val holder: CommentItemBinder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.onReplyClick(position)
    }
}
