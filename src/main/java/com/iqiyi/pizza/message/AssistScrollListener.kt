/*
 * Drives paging and visibility tracking for the assist list. onScrolled stores the last visible
 * position on the activity, and when scrolling stops that stored value is compared with the
 * adapter's item count to decide whether to request the next page. On idle it also advances the
 * activity's first-visible marker through forEachNewVisiblePosition, using an action that does
 * nothing.
 */
package com.iqiyi.pizza.message

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.iqiyi.pizza.util.forEachNewVisiblePosition

/**
 * Scroll listener for assist recycler view
 */
class AssistScrollListener(
        private val activity: AssistMessageActivity,
        val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
    ) {
        super.onScrollStateChanged(recyclerView, newState)

        // Load more once the last item has been reached
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Adding one turns the index into a count. With 20 items, a last visible index of 19
            // gives 20, which equals itemCount, so the next page is requested. The index is the
            // one saved by the latest onScrolled call.
            val lastVisiblePosition = activity.lastVisibleItemPositionOfAssist + 1
            val adapter = activity.assistMessageAdapter
            if (adapter != null && lastVisiblePosition == adapter.itemCount) {
                // The adapter's load state is changed before the page counter is incremented and
                // the new page is queried.
                activity.assistMessageAdapter?.setLoadState(1)
                activity.assistPageNumber++
                activity.queryAssistMessage(activity.assistPageNumber)
            }
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.firstVisibleItemPositionOf2 = layoutManager.forEachNewVisiblePosition(
                    activity.firstVisibleItemPositionOf2, NoOpIntAction)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.lastVisibleItemPositionOfAssist = layoutManager.findLastVisibleItemPosition()
    }
}
