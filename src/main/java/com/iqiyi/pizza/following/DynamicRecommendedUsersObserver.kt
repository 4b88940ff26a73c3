/*
 * Refills the fragment's shared recommendUsers list from a successful recommended-users resource
 * and hands that list to the feed adapter; loading and error states change nothing.
 */
package com.iqiyi.pizza.following

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.util2.Logger2

class DynamicRecommendedUsersObserver(private val fragment: FollowingFeedFragment) : Observer<Resource<List<UserProfile>>> {

    override fun onChanged(resource: Resource<List<UserProfile>>?) {
        Logger2.info(fragment::class.java, "observableDynamicRecommendedUser, resource: $resource")
        resource?.let { r ->
            Logger2.info(fragment::class.java, "updateFollowingFeeds recommendedUser, $r")
            when (r.status) {
                Status.SUCCESS -> {
                    // When data is null the previous recommendUsers are kept, and the isNotEmpty
                    // check below still passes them to the adapter.
                    r.data?.let {
                        // Clearing first replaces the list rather than appending, so a repeated
                        // success with three users leaves exactly three entries.
                        fragment.recommendUsers.clear()
                        it.forEach {
                            fragment.recommendUsers.add(it)
                        }
                    }
                    if (fragment.recommendUsers.isNotEmpty()) {
                        fragment.adapter?.setFollowees(fragment.recommendUsers)
                    }
                }
                else -> {
                }
            }
        }
    }

}
