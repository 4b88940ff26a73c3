/*
 * Forwards a click to the adapter's onItemClick with the captured item position.
 */
package com.iqiyi.pizza.comment

import android.view.View

class ItemClickListener(private val holder: CommentItemBinder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adapter.onItemClick(position)
    }
}
