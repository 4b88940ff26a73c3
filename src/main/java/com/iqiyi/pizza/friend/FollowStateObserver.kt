/*
 * Refreshes the adapter row named by the first element of a follow result pair, whether the result
 * is a success or an error. Loading or null results change nothing.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class FollowStateObserver(private val activity: FindFriendsActivity) : Observer<Resource<Pair<Int, Long>>> {

    override fun onChanged(followStatus: Resource<Pair<Int, Long>>?) {
        when {
            followStatus?.status == Status.ERROR -> {
                followStatus?.data?.apply {
                    // The pair's second element, the uid, is not used here.
                    activity.adapter.notifyItemChanged(first)
                }
            }
            followStatus?.status == Status.SUCCESS -> {
                followStatus.data?.apply {
                    activity.adapter.notifyItemChanged(first)
                }
            }
        }
    }
}
