package com.iqiyi.pizza.publish.topic

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RefreshHandler(private val activity: TopicActivity) : OnRefreshListener {

    /**
     * Every refresh re-runs the view model's refresh, which reloads topicsData.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.getViewModel().refresh()
    }
}
