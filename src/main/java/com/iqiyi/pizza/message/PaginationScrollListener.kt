package com.iqiyi.pizza.message

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Loads the next page of InteractMessageActivity when the list comes to rest on its last row and
 * no page is loading.
 */
class PaginationScrollListener(
        private val activity: InteractMessageActivity,
        private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val adapter = activity.adapter ?: return
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.isLoading()
                && layoutManager.findLastVisibleItemPosition() + 1 == adapter.itemCount) {
            activity.refreshMode = 1
            activity.pageIndex++
            activity.requestMessages(activity.refreshMode)
        }
    }
}
