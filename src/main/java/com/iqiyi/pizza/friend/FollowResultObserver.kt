/*
 * Observes the result of a follow action. Success reloads friends from the view model's current
 * cursor, error switches the activity to its loading state, and other statuses do nothing.
 */
package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status

class FollowResultObserver(private val activity: ContactFriendsActivity) : Observer<Resource<Unit>> {

    override fun onChanged(resource: Resource<Unit>?) {

        when (resource?.status) {
            Status.SUCCESS -> {
                activity.getActivityViewModel().apply {
                    // cursor is read from the view model inside apply, so the reload continues
                    // from where paging last stopped.
                    loadFriends(cursor)
                }
            }
            Status.ERROR -> {
                activity.invokeShowLoadingState()
            }
            else -> {
            }
        }
    }
}
