/*
 * Makes the load-more footer fill a whole grid row: positions the adapter types as footer take the
 * layout manager's full span count, and all other positions take one span. The layout manager
 * passed in must be a GridLayoutManager for the footer cast to succeed.
 */
package com.iqiyi.pizza.app.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Description：列表加载更多 Span Size 查询器
 */
class LoadMoreSpanSizeLookup(private val adapter: LoadMoreAdapter<*>,
                             private val layoutManager: RecyclerView.LayoutManager): GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = adapter.getItemViewType(position)

        return if (viewType == adapter.itemViewType) {
            1
        } else if (viewType == adapter.footerViewType) {
            val glm = layoutManager as GridLayoutManager
            glm.spanCount
        } else {
            1
        }
    }
}
