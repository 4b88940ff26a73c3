package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.ProfileEvents
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaManager

/**
 * unBlock - Unblock the shown user from blacklist and report the result as a toast message.
 *
 * This is a suspend function; it suspends while the request is running.
 *
 */
internal suspend fun unBlock(viewModel: ProfileViewController) {
    // Without a loaded profile uid, this returns without making a request or showing a toast.
    val uid = viewModel.userProfile?.uid ?: return
    val result = PizzaManager.unblockUser(uid)
    val success = result is PizzaSuccess

    if (success) {

        // The loading state is reset only when the unblock succeeds.
        viewModel.loadingState.value = 0

        // The event carries viewModel.userId, not the uid sent in the request.
        EventBusHelper.post(ProfileEvents.UserUnblocked(viewModel.userId))
    }

    // Any non-success result yields null here, so the elvis supplies the failure message.
    viewModel.toastMessage.value = when (success) {
        true -> AppContext.resources.getString(R.string.profile_block_relax)

        else -> null
    } ?: AppContext.resources.getString(R.string.profile_block_fail)
}
