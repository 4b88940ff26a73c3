/*
 * Refreshes the adapter row given by the first element of an unfollow result pair, on success or
 * error alike. Other statuses and null change nothing. Positions arrive 1-based from the
 * controller, matching rows below the empty-state row.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class UnfollowStateObserver(private val activity: FindFriendsActivity) : Observer<Resource<Pair<Int, Long>>> {
    override fun onChanged(unfollowStatus: Resource<Pair<Int, Long>>?) {
        when {
            unfollowStatus?.status == Status.SUCCESS -> {
                unfollowStatus?.data?.apply {
                    activity.adapter.notifyItemChanged(first)
                }
            }
            unfollowStatus?.status == Status.ERROR -> {
                unfollowStatus?.data?.apply {
                    activity.adapter.notifyItemChanged(first)
                }
            }
        }
    }
}
