/*
 * Turns page results into adapter refreshes. A success with an empty list refreshes only row 0.
 * Otherwise it refreshes the loaded range and sets the footer state from hasMore. An error
 * refreshes row 0 and sets state 2.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.util.isNullOrEmpty

class UserProfilesObserver(
        private val activity: FindFriendsActivity) : Observer<Resource<PaginationResult<UserProfile>>> {

    override fun onChanged(resource: Resource<PaginationResult<UserProfile>>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                resource?.data?.apply {
                    if (list.isNullOrEmpty()) {
                        activity.adapter.notifyItemChanged(0)
                    } else {
                        // The range starts at the result's index and spans the list size, so index
                        // 1 with 5 profiles refreshes rows 1 to 5.
                        activity.adapter.notifyItemRangeChanged(
                                index.toInt(), list?.size ?: 0)
                        // Uses state 1 when more pages remain and 3 when not; these equal the
                        // controller's loadingState and endState values.
                        activity.adapter.setState(if (hasMore) {
                            1
                        } else {
                            3
                        })
                    }
                }
            }
            Status.ERROR -> {
                activity.adapter.notifyItemChanged(0)
                activity.adapter.setState(2)
            }
            else -> {}
        }
    }

}
