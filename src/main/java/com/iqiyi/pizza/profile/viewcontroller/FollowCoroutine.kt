/*
 * Follows the displayed user and reports the result in a toast. Without a userProfile or uid it
 * returns silently, with no toast. On success it sets loadingState to 2, adds the relation bit,
 * posts an event and fires navigation.
 */
package com.iqiyi.pizza.profile.viewcontroller

import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.R
import com.iqiyi.pizza.repository.FollowRepo

internal suspend fun ProfileViewController.followCoroutine() {
    val user = userProfile ?: return
    val uid = user.uid ?: return
    var isSuccess = false

    // A failure or error leaves isSuccess false, which selects the retry toast.
    when (FollowRepo.follow(uid)) {
        is PizzaSuccess -> {
            isSuccess = true
            loadingState.value = 2
            // OR-ing in 2 keeps the existing relation bits, so relation 1 becomes 3.
            user.relation = 2 or user.relation
            EventBusHelper.post(UserProfileTaggedItem.AuthorItem(uuid, user))
            navigationEvent.value = Unit
        }
    }

    toastMessage.value = if (isSuccess) {
        AppContext.sharedInstance.resources.getString(R.string.profile_follow_success)
    } else {
        AppContext.sharedInstance.resources.getString(R.string.profile_follow_failure_retry)
    }
}
