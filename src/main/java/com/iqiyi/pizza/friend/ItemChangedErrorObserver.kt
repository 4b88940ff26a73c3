/*
 * Redraws one list row when a (position, uid) result succeeds, by telling the activity's adapter
 * that the item at position changed. Errors, other statuses and a null resource are ignored.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class ItemChangedErrorObserver(private val activity: ContactFriendsActivity) : Observer<Resource<Pair<Int, Long>>> {
    override fun onChanged(resource: Resource<Pair<Int, Long>>?) {
        when (resource?.status) {
            Status.ERROR -> {

            }
            Status.SUCCESS -> {
                // Null data, or null first, skips the notification.
                resource?.data?.first?.apply {
                    activity.getAdapter().notifyItemChanged(this)
                }
            }
            else -> {
            }
        }
    }
}
