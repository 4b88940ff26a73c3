/*
 * Drives paging of the album grid. onScrolled keeps fragment.lastPage set to the last visible
 * adapter position. onScrollStateChanged compares that value with the adapter's item count. When
 * the end is close and the fragment allows more, it marks the adapter as loading and asks the
 * fragment's pageCallback for page 1.
 */
package com.iqiyi.pizza.album.feed

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ScrollView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.b.LoadMoreAdapter
import com.iqiyi.pizza.util2.Logger2

internal class LoadMoreScrollListener(private val fragment: AlbumFeedFragment,
                                      private val adapter: LoadMoreAdapter<*>,
                                      private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // In debug mode, each scroll-state change appends the last visible position and the item
        // count to an on-screen log. Failures there are only logged.
        if (AlbumFeedFragment.isDebugAlbum()) {
            try {
                fragment.view?.findViewById<TextView>(ViewIds.tv_logs)?.apply {
                    append("lastVisible: ${fragment.lastPage}, total: ${adapter.itemCount}\n")
                }
                fragment.view?.findViewById<ScrollView>(ViewIds.sv_logs)?.apply {
                    fullScroll(ScrollView.FOCUS_DOWN)
                }
            } catch (throwable: Throwable) {
                Logger2.warn(true.javaClass, "yes", throwable)
            }
        }

        // Start loading the next items when the last visible item is close to the end
        if (fragment.canLoadMore && fragment.lastPage + (if (fragment.feedType == 1) 3 else 1) >= adapter.itemCount) {
            // With feedType 1 the margin is 3, so lastPage 17 and itemCount 20 trigger a load.
            // Other feed types need lastPage 19.
            adapter.setLoadState(1)
            // Page 1 asks for the next items, while PullToRefreshListener uses page 0 to reload
            // from the start.
            fragment.page = 1
            fragment.pageCallback?.invoke(fragment.page)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The check above reads this value, so it reflects the most recent onScrolled before the
        // state change.
        fragment.lastPage = layoutManager.findLastVisibleItemPosition()
    }

}
