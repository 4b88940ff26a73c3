/*
 * Adds horizontal gaps in a single-row list. The first item gets edge spacing on its left and item
 * spacing on its right, the last gets edge spacing on its right, and every other item gets item
 * spacing on its right. A lone item takes the first-item branch.
 */
package com.iqiyi.pizza.app.share

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingDecoration(private val itemSpacing: Int, private val edgeSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        if (position == 0) {
            outRect.set(edgeSpacing, 0, itemSpacing, 0)
        } else if (position == itemCount - 1) {
            outRect.set(0, 0, edgeSpacing, 0)
        } else {
            outRect.set(0, 0, itemSpacing, 0)
        }
    }
}
