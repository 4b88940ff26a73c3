/*
 * Drives paging of the album card list from scroll events. Each scroll records the last fully
 * visible card in the fragment. When scrolling stops at the end of the list, either a refresh or
 * the next page is requested.
 */
package com.iqiyi.pizza.recommend.albums

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class AlbumCardScrollListener(private val owner: AlbumHomeFragment,private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The check holds when the last fully visible item is the final one, e.g. with 5 items
        // position 4 gives 5 >= 5. A missing adapter counts as 0 items, so the check always passes
        // then.
        val pos = owner.selectedPosition + 1
        val itemCount = owner.cardAdapter?.itemCount ?: 0
        if (pos >= itemCount) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // A logged-in user on first load with no load in progress gets a full refresh, and
                // any other case asks for the next page. Both paths set load state 1 and
                // focusPosition 1 first.
                if (owner.viewController.isLoggedIn && owner.viewController. isFirstLoad && owner.cardAdapter?.isLoading() == false) {
                    owner.cardAdapter?.setLoadState(1)
                    owner.focusPosition = 1
                    owner.viewController.refreshCards()
                } else {
                    owner.cardAdapter?.setLoadState(1)
                    owner.focusPosition = 1
                    owner.viewController.loadCardPage()
                }

            }
        }
        // Runs on every scroll state change, not only at the end of the list.
        owner.loadAlbumCards(layoutManager)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.selectedPosition = layoutManager.findLastCompletelyVisibleItemPosition()
    }

}
