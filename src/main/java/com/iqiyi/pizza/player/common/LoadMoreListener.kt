/*
 * Handles the layout's load-more gesture. It does nothing while a load is running. When
 * canLoadMore is false, it finishes the gesture after 300 ms and flags that there is no more data.
 * Otherwise it asks the view model for the next page.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.util2.Logger2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

// 用于处理加载更多操作的监听器
internal class LoadMoreListener(private val playerListFragment: PlayerListFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Logger2.debug(PlayerListFragment::class.java, "onLoadMore")
        val playerViewController = playerListFragment.viewModel
        if (playerViewController?.loadingMore == true) {
            return
        }

        if (playerViewController?.canLoadMore == false) {
            refreshLayout.finishLoadMore(300, true, false)
        } else {
            playerViewController?.loadMoreByPageId()
        }
    }

}
