/*
 * Sets the refresh layout's scroll boundaries: pull-down refresh is allowed only at the first feed
 * with owner.loopPlayCount 0, and load-more is never allowed. When hasMore is false and the
 * current position is the last index of owner.objectRefs, canLoadMore refreshes
 * owner.isFirstVisible at most once every 2000 ms.
 */
package com.iqiyi.pizza.recommend.video

import android.view.View
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

class RecommendRefreshHandler internal constructor(private val owner: RecommendFragment) : ScrollBoundaryDecider  {

    /**
     * 是否显示【下拉Header
     */
    override fun canRefresh(view: View): Boolean {
        val position = owner.viewModel?.currentPosition
        return position?.run { vPosition == 0 && owner.loopPlayCount == 0 } ?: false
    }


    /**
     * 是否显示【上拉Footer】
     */
    override fun canLoadMore(view: View): Boolean {
        owner.viewModel?.let {
            if (it.hasMore)
                return false
            val maxPosition = (owner.objectRefs?.count ?: 0) - 1
            val position = it.currentPosition
            if (position.vPosition == maxPosition && System.currentTimeMillis() - owner.isFirstVisible >= 2000) {
                owner.isFirstVisible = System.currentTimeMillis()
            }
        }
        return false
    }
}
