package com.iqiyi.pizza.profile.relationlist

import com.scwang.smartrefresh.layout.a.i_2
import com.scwang.smartrefresh.layout.g.d_2
import kotlinx.android.synthetic.main.activity_follows_profile.*

class RefreshListener(private val activity: FollowsProfileActivity) : d_2 {
    // Pull-to-refresh sets loadType 0 so the next page result replaces the list instead of being
    // appended.
    override fun a(it: i_2) {
        activity.loadType = 0
        activity.followeeAdapter?.loadState = 0
        activity.ptr_relation?.b()
        activity.loadData(true)
    }
}
