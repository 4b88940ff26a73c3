/*
 * Pages the music list further when scrolling stops at its end. onScrolled keeps the activity's
 * lastVisibleItem current, and onScrollStateChanged reads it once scrolling is idle. It then asks
 * the view controller for more items for whichever tab is checked.
 */
package com.iqiyi.pizza.music

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RadioButton
import com.iqiyi.pizza.ViewIds
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MusicScrollListener(private val activity: MusicCategoryActivity, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The position is zero-based, so +1 turns it into a count: a last visible position of
            // 19 gives 20, which matches an adapter holding 20 items, so the end of the list has
            // been reached.
            val lastVisitableItem = activity.lastVisibleItem + 1
            if (activity.musicAdapter?.itemCount == lastVisitableItem && activity.musicAdapter?.isHasMore() == true) {
                activity.musicAdapter?.setLoadState(1)
                activity.findViewById<SmartRefreshLayout>(ViewIds.srl_music_list)?.run {
                    finishLoadMore()
                }
                activity.loadMode = 1
                // Each tab fetches only if its controller flag allows it; rb_top pages via
                // refreshAudios, rb_favorite via loadMoreAudios, and with neither checked nothing
                // is fetched.
                if (activity.findViewById<RadioButton>(ViewIds.rb_top).isChecked) {
                    if (activity.musicViewController.refreshEnabled) {
                        activity.musicViewController.refreshAudios()
                    }
                } else if (activity.findViewById<RadioButton>(ViewIds.rb_favorite).isChecked) {
                    if (activity.musicViewController.loadMoreEnabled) {
                        activity.musicViewController.loadMoreAudios()
                    }
                }
                activity.findViewById<RecyclerView>(ViewIds.rv_music_list).stopScroll()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.lastVisibleItem = layoutManager.findLastVisibleItemPosition()
    }

}
