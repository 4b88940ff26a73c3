/*
 * Gives the load-more footer the full width of a grid and every other row one span, choosing by
 * the view type the adapter reports.
 */
package com.iqiyi.pizza.app.view.b

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreSpanSizeLookup(
    private val adapter: LoadMoreAdapter<*>,
    private val layoutManager: RecyclerView.LayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = adapter.getItemViewType(position)
        return when (viewType) {
            LoadMoreAdapter.getNormalType() -> {
                1
            }
            LoadMoreAdapter.getFooterType() -> {
                (layoutManager as GridLayoutManager).spanCount
            }
            else -> {
                1
            }
        }
    }
}
