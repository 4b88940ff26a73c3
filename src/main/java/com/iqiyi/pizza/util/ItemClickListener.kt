/*
 * Looks up the child's adapter position at click time rather than at bind time, then passes the
 * position and the view to the parent's clickHandler.
 */
package com.iqiyi.pizza.util

import android.view.View

internal class ItemClickListener(
        private val parent: RecyclerAttachListener,
        private val itemView: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        val holder = parent.recyclerView.getChildViewHolder(itemView)
        parent.clickHandler?.invoke(holder.adapterPosition, itemView)
    }
}
