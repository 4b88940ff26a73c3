/*
 * Routes a long press to the adapter's onItemLongClick, whose Boolean result decides whether the
 * press is consumed.
 */
package com.iqiyi.pizza.comment

import android.view.View

class CommentLongClickListener(private val holder: CommentItemBinder, private val position: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return holder.adapter.onItemLongClick(position)
    }
}
