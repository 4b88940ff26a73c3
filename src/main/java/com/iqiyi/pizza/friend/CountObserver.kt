/*
 * Reacts to a count result. On success, a nonzero count starts the loading animation and a count
 * of 0 shows the empty state. Other statuses and a null resource are ignored.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class CountObserver(private val activity: ContactFriendsActivity) : Observer<Resource<Int>> {
    override fun onChanged(resource: Resource<Int>?) {

        when (resource?.status) {
            Status.SUCCESS -> {
                // A null data value is also not equal to 0, so it takes the loading-animation
                // branch.
                if (resource?.data != 0) {
                    activity.invokeShowLoadingAnimation()
                } else {
                    activity.invokeShowEmptyState()
                }

            }
            else -> {
            }
        }
    }
}
