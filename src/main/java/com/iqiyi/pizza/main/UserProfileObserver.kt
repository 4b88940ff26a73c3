/*
 * Refreshes user data on every emission. Only on true does it also post a TimedItemCopy event with
 * the current user's uid, or 0 when no profile exists.
 */
package com.iqiyi.pizza.main

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.repository.PizzaRepo

internal class UserProfileObserver(private val activity: MainActivity): Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        activity.refreshUserData()
        if (it == true) {
            EventBusHelper.post(TimedItem.TimedItemCopy(activity, PizzaRepo.instance.currentUserProfile()?.uid ?: 0L))
        }
    }
}
