/*
 * Drives load-more for the album list. onScrolled stores the last visible position in the
 * fragment's albumCount. Once scrolling stops at the end of the list, the listener sets load state
 * 1 and asks the view controller for the next page.
 */
package com.iqiyi.pizza.profile.albums

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * 我的相册滚动监听器
 * @property fragment 对应的页面
 * @property layoutManager 当前连接的布局管理器
 * @constructor
 */

internal class AlbumScrollListener(private val fragment: ProfileAlbumsFragment, private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.albumCount > 0) {
                // The end is reached when the last visible position plus one equals itemCount,
                // e.g. position 20 with 21 items. Load-more must also be enabled and not already
                // loading.
                val position = fragment.albumCount + 1
                if (position == fragment.adapter?.itemCount) {
                    if (fragment.adapter?.isLoadMoreEnabled() == true && fragment.adapter?.isLoading() == false) {
                        fragment.adapter?.setLoadState(1)
                        fragment.viewController.run {
                            refreshFeeds(profileUid, false)
                        }
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.albumCount = layoutManager.findLastVisibleItemPosition()
    }
}
