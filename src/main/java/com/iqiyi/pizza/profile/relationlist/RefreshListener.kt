/*
 * On pull-to-refresh, sets loadType to 0 so PaginationObserver replaces the list, resets the
 * adapter's load state and the layout's no-more-data flag, then requests followees.
 */
package com.iqiyi.pizza.profile.relationlist

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_follows_profile.*

class RefreshListener(private val activity: FollowsProfileActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        activity.loadType = 0
        activity.followAdapter?.setLoadState(0)
        activity.ptr_relation?.setNoMoreData(false)
        activity.requestFollowees(true)
    }
}
