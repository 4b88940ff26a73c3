/*
 * Tells the SmartRefresh layout when its gestures may fire. Pull-to-refresh never fires. Load-more
 * fires only when auto-play is off, the pager is on its last item and its last scroll state was
 * idle.
 */
package com.iqiyi.pizza.player.common

import android.support.v4.view.ViewPager
import android.view.View
import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

class LoadMoreChecker(private val playerListFragment: PlayerListFragment) : ScrollBoundaryDecider {
    override fun canRefresh(content: View?): Boolean {
        return false
    }

    override fun canLoadMore(content: View?): Boolean {
        if (playerListFragment.isAutoPlaying()) {
            return false
        }
        val itemCount = playerListFragment.pagerAdapter?.count ?: 0
        val pagerPosition = playerListFragment.currentPosition
        val lastPageState = playerListFragment.pageScrollState
        Logger2.debug(PlayerListFragment::class.java,
                "canLoadMore, pagerPosition: $pagerPosition, itemCount: $itemCount, lastPageState: $lastPageState")
        // With 5 pages, only position 4 passes; with no adapter, itemCount is 0, so the position
        // would have to be -1.
        return pagerPosition == itemCount - 1 && lastPageState == ViewPager.SCROLL_STATE_IDLE
    }
}
