/*
 * RecyclerView decoration that spaces grid items by column. It splits spacing between neighbours
 * so that every column gets the same total inset. includeEdge also adds the full spacing on the
 * outer edges, the top row and every bottom.
 */
package com.iqiyi.pizza.profile.helper

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(val spanCount: Int, //列数
                                val spacing: Int, //项间隔
                                val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val position = parent.getChildAdapterPosition(view)

        val column = position % spanCount

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the left/right insets for columns 0, 1 and 2 are
            // 30/10, 20/20 and 10/30. Each inner gap is therefore 10 + 20 = 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // With the same numbers, the insets are 0/20, 10/10 and 20/0, which leaves the outer
            // edges flush.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // The top spacing goes on every row but the first, which keeps it between rows only.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
