/*
 * Drives paging for the music list. onScrolled records the last visible item position in the
 * fragment. When scrolling stops and that position is the adapter's last index, a next-page load
 * is marked and requested.
 */
package com.iqiyi.pizza.music

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadMoreScrollListener(private val fragment: MusicGroupFragment, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // For example, with 20 items, paging starts only if position 19 is the last visible
            // item when the list comes to rest.
            if (fragment.currentPage + 1 == fragment.adapter?.itemCount) {
                // check if still has more data
                if (fragment.groupViewModel?.likeEnabled == true) {
                    // loadType 1 makes AudioListObserver append the next result instead of
                    // replacing the list.
                    fragment.loadType = 1
                    fragment.adapter?.setLoadState(1)
                    if (fragment.state == 3
                            && fragment.groupViewModel?.likeEnabled == true) {
                        fragment.groupViewModel?.loadNextPage()
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.currentPage = layoutManager.findLastVisibleItemPosition()
    }
}
