/*
 * Shows recommended users while the activity has no followee page to show. Results are applied
 * only while canLoadMore is false, and PaginationObserver sets it to true on any non-empty page. A
 * success replaces followList, fills pageItems with the first batch of results and resets
 * requestedIds. An error ends the refresh and shows the error view only if nothing is listed.
 */
package com.iqiyi.pizza.profile.relationlist

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util2.Logger2
import kotlinx.android.synthetic.main.activity_follows_profile.*

class RecommendedUserObserver(private val activity: FollowsProfileActivity) : Observer<Resource<List<UserProfile>>> {
    override fun onChanged(it: Resource<List<UserProfile>>?) {
        if (!activity.canLoadMore) {
            Logger2.debug(activity.javaClass, "observableRecommendedUser, resource: " + it)
            it?.let { resource ->
                Logger2.debug(activity.javaClass, "updateFollowingFeeds recommendedUser, " + resource)
                if (resource.status == Status.SUCCESS) {
                    activity.lv_net_err.hideAll()

                    resource.data?.let { list ->
                        val recommendedUserList = arrayListOf<UserProfile>()
                        for (item in list) {
                            // The items are copied into a new list, so followList is not the list
                            // object held by the resource.
                            recommendedUserList.add(item)
                        }
                        activity.canLoadMore = false
                        activity.followList = recommendedUserList
                        Logger2.debug(activity.javaClass, "user list size: ${activity.followList.size}")
                        // At most 20 items go into pageItems: 35 results give items 0 to 19, and 8
                        // results give all 8.
                        val subList = activity.followList.subList(0, Math.min(20, activity.followList.size))
                        activity.pageItems.clear()
                        activity.pageItems.addAll(subList)
                        // requestedIds is replaced, not merged, with the ids of exactly the items
                        // now in pageItems.
                        activity.requestedIds = subList.map { it.getEntityId() }.toMutableSet()
                        activity.ptr_relation?.finishRefresh()
                        activity.switchAdapterMode(activity.canLoadMore)
                        activity.recommendAdapter?.notifyDataSetChanged()
                    }
                } else if (resource.status == Status.ERROR) {
                    activity.ptr_relation?.finishRefresh()

                    if (activity.pageItems.size <= 0) {
                        activity.lv_net_err.showError()
                    } else {
                    }
                } else {
                }
            }
        }
    }

}
