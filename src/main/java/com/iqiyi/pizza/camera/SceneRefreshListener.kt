/*
 * On pull-to-refresh, clears the selected scene for the fragment's tab usage and reloads that
 * tab's scenes as a refresh.
 */
package com.iqiyi.pizza.camera

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Refresh listener for scene tab fragment.
 */
internal class SceneRefreshListener(private val coShootTabFragment: CoShootTabFragment) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        coShootTabFragment.viewController.resetSelectedScene(coShootTabFragment.tabUsage)
    }
}
