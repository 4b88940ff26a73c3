/*
 * Feeds the recommended-user list into the RecommendFollowView. A SUCCESS result supplies a
 * mutable copy of its list, and an ERROR passes null. Loading or null resources leave the view
 * alone. Every change is logged before it is handled.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.recommend.video.view.RecommendFollowView
import com.iqiyi.pizza.util2.Logger2

internal class RecommendFollowsObserver(private val activity: MainActivity) : Observer<Resource<CommonRecommendResult<UserProfile>>> {

    override fun onChanged(resource: Resource<CommonRecommendResult<UserProfile>>?) {
        Logger2.debug(activity.javaClass, "refreshRecommendFollowsObserver, resource: $resource")

        when (resource?.status) {
            Status.SUCCESS -> {
                // A SUCCESS with no data or no list returns early, so the view keeps its current
                // list.
                val list = resource?.data?.list ?: return

                // toMutableList makes a new list, so the view does not share the resource's list.
                activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRecommendList(list.toMutableList())
            }

            Status.ERROR -> activity.findViewById<RecommendFollowView>(ViewIds.rfv_follow).updateRecommendList(null)
            else -> {}
        }

    }

}
