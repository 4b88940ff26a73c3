package com.iqiyi.pizza.publish.topic

import com.scwang.smartrefresh.layout.a.i_2
import com.scwang.smartrefresh.layout.g.d_2

class RefreshHandler(private val activity: TopicActivity) : d_2 {

    /**
     * Every call to a re-runs the view model's refresh, which reloads topicsData.
     */
    override fun a(refreshLayout: i_2) {
        activity.viewModel.refresh()
    }
}
