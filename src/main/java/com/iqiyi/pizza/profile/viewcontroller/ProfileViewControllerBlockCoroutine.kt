/*
 * Blocks the user shown on a profile through PizzaManager. On PizzaSuccess it sets loadingState to
 * 4 and posts a TimedItemZero tagged with the controller's uuid. A success or failure toast
 * follows either way.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.TimedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager

suspend fun block(controller: ProfileViewController) {
    // With no profile loaded it returns at once, without a request or a toast.
    val userProfile = controller.userProfile ?: return
    val result = PizzaManager.blockUser(uid = userProfile.uid)
    val success = result is PizzaSuccess
    if (success) {
        controller.loadingState.value = 4
        EventBusHelper.post(TimedItem.TimedItemZero(controller.uuid))
    }
    controller.toastMessage.value = AppContext.context.resources.getString(if (success) R.string.profile_block_yet else R.string.profile_block_fail)
}
