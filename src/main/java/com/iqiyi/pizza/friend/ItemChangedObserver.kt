/*
 * On a successful (position, uid) result, notifies the activity's adapter that the row at position
 * changed. Error, other statuses and null produce no UI change.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class ItemChangedObserver(private val activity: ContactFriendsActivity) : Observer<Resource<Pair<Int, Long>>> {
    override fun onChanged(resource: Resource<Pair<Int, Long>>?) {
        when (resource?.status) {
            Status.ERROR -> {

            }
            Status.SUCCESS -> {
                // first is the adapter position to redraw, and null data skips the notification.
                resource?.data?.first?.apply {
                    activity.getAdapter().notifyItemChanged(this)
                }
            }
            else -> {
            }
        }
    }
}
