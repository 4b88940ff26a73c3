/*
 * Tells a grid how many columns each feed item takes, based on the adapter's view type.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class FeedSpanSizeLookup (
        private val adapter: FollowingDynamicAdapter,
        private val layoutManager: RecyclerView.LayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // view type 1 spans the whole row, everything else takes one cell
        return when (adapter.getItemViewType(position)){
            0 -> 1
            // For example, with a span count of 2 a type-1 item fills both cells. The cast throws
            // if the layout manager is not a GridLayoutManager.
            1 -> (layoutManager as GridLayoutManager).spanCount
            else -> 1
        }
    }

}
