/*
 * Drives paging for the profile video grid: onScrolled stores the last visible position on the
 * fragment, and onScrollStateChanged uses that stored value to request the next page when the end
 * is near. Each change of last visible position also fires the fragment's callback and stamps
 * statisticsUid with a time taken just before it.
 */
package com.iqiyi.pizza.profile.albums

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class GridScrollListener(private val fragment: ProfileVideoFragment, private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val activity = fragment.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        // Loads more when the last visible item is within six of the end. For example, 30 items
        // and lastPosition 24 gives 30 >= 30; a position of 0 or -1 never triggers it.
        if (fragment.lastPosition > 0 && (fragment.lastPosition + 6) >= (fragment.adapter?.itemCount?: 0)) {
            if (fragment.adapter?.isLoadMoreEnabled() == true && fragment.adapter?.isLoading() == false) {
                fragment.adapter?.setLoadState(1)
                fragment.viewModel?.run {
                    loadFeeds(profileUid)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.activity ?: return
        fragment.lastPosition = layoutManager.findLastVisibleItemPosition()
        if (fragment.pageCount != fragment.lastPosition) {
            val timestamp = System.currentTimeMillis()
            fragment.onLastVisiblePositionChanged()
            fragment.statisticsUid = timestamp
            fragment.pageCount = fragment.lastPosition
        }
    }
}
