/*
 * Tells the grid how many spans each adapter position fills, based on the adapter's view type.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

internal class AlbumSpanSizeLookup(val adapter: AlbumListAdapter, val layoutManager: RecyclerView.LayoutManager): GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val itemViewType = adapter.getItemViewType(position)
        // Type 0 takes one span, while type 1 takes the full spanCount through a cast that relies
        // on the adapter installing this lookup only on a GridLayoutManager.
        return if (itemViewType == 0) {
            1
        } else if (itemViewType == 1) {
            (layoutManager as GridLayoutManager).spanCount
        } else {
            1
        }
    }
}
