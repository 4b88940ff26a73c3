/*
 * Loads more comments when scrolling stops with the last item fully visible, using commentOffset
 * on the dialog as the state shared by both callbacks.
 */
package com.iqiyi.pizza.comment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener(private val adapter: CommentBottomSheetDialog,
                             private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Example: with 20 items and last fully visible index 19, 19 + 1 == 20, so loadComments
        // runs; adapter.adapter must be non-null here.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.commentOffset + 1 == adapter.adapter!!.itemCount) {
            adapter.loadComments()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // commentOffset is refreshed on every scroll callback, not only when scrolling stops.
        adapter.commentOffset = layoutManager.findLastCompletelyVisibleItemPosition()
    }
}
