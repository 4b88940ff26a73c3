package com.iqiyi.pizza.recommend.albums

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class RefreshListener(private val owner: AlbumHomeFragment) : OnRefreshListener {
    /**
     * Each trigger reloads the first card page from the controller.
     */
    override fun onRefresh(it: RefreshLayout) {
        owner.viewController.loadNextCardPage()
    }
}
