/*
 * Feeds recommended users into the fragment's list while the feed list is not shown. Success hides
 * the loading view and passes a copy of the users with user state 1. Error shows the error view
 * with state -2, and other states show loading only while pagedUsers is empty.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.ext.requireView

class RecommendedUsersObserver(private val fragment: FollowingFeedFragment) : Observer<Resource<List<UserProfile>>> {

    override fun onChanged(resource: Resource<List<UserProfile>>?) {
        // While isShowFeedList is true, every update is dropped before any logging.
        if (fragment.isShowFeedList) {
            return
        }
        Logger2.info(fragment::class.java, "observableRecommendedUser, resource: $resource")
        resource?.let { r ->
            Logger2.info(fragment::class.java, "updateFollowingFeeds recommendedUser, $r")
            when (r.status) {
                Status.SUCCESS -> {
                    fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).hideAll()
                    // A success with null data hides the loading view but leaves the list
                    // untouched.
                    r.data?.let {
                        val temp = ArrayList<UserProfile>()
                        it.forEach {
                            temp.add(it)
                        }
                        // the feed state keeps its default
                        fragment.handleListResult(userState = 1, list = temp)
                    }
                }
                Status.ERROR -> {
                    fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).showError()
                    fragment.handleListResult(userState = -2, list = ArrayList<UserProfile>())
                }
                else -> {
                    // Existing users stay visible during a reload, and the loading view appears
                    // only when none are held.
                    if (fragment.pagedUsers.isEmpty()) {
                        fragment.requireView().findViewById<LoadingView>(ViewIds.lv_net_err).showLoading()
                    } else {
                    }
                }
            }
        }
    }

}
