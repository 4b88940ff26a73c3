/*
 * Drives load-more for the discovery list. onScrolled records the last visible position and logs
 * exposure. When scrolling stops at the end, onScrollStateChanged requests the next page.
 */
package com.iqiyi.pizza.discovery

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class DiscoveryScrollListener(private val fragment: DiscoveryFragment, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Turns the 0-based position into a count. With 20 items, a last visible position of
            // 19 gives 20, which equals itemCount, so the list is at its end.
            val lastVisiblePosition = fragment.lastVisiblePosition + 1

            if (fragment.discoveryAdapter != null
                    && lastVisiblePosition == fragment.discoveryAdapter?.itemCount) {
                // A load starts only when the adapter is enabled and not loading. The footer moves
                // to state 1 before loadDiscovery(false) asks for the next page.
                if (fragment.discoveryAdapter?.isEnabled == true && fragment.discoveryAdapter?.isLoading() == false) {
                    fragment.discoveryAdapter?.setState(1)
                    fragment.loadDiscovery(false)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        fragment.logVisibleExposure(layoutManager)
    }
}
