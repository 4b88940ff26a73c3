/*
 * Follows a user from the followee list. FollowUserCoroutine wraps followUser as a suspend
 * function of a CoroutineScope, so it can be launched directly. followUser suspends on
 * FollowRepo.follow, updates the profile's relation bits only on success, and always asks the
 * adapter to redraw the row. That redraw rebinds the row through FolloweeViewHolder.bindFollowee,
 * which hides the loading spinner that FollowClickListener2 started.
 */
package com.iqiyi.pizza.following

import kotlinx.coroutines.CoroutineScope
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.nullIfBlank

/**
 * This function must be run on the UI thread.
 */
internal class FollowUserCoroutine(private val adapter: FolloweeAdapter, private val profile: UserProfile,
                                   private val position: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = followUser(adapter, profile, position)
}

/**
 * Each of the three result branches notifies the adapter, so the spinner is cleared whatever the
 * outcome.
 */
internal suspend fun followUser(adapter: FolloweeAdapter, profile: UserProfile, position: Int) {
    val response = FollowRepo.follow(profile.uid)
    when (response) {
        is PizzaSuccess -> {
            // 0b10 bits represent whether the current user follows this uploader.
            profile.relation = profile.relation or 0b10
            adapter.notifyItemChanged(position)
            AndroidUtils.showFormattedToast(AppContext.sharedInstance, R.string.player_follow_successful, arrayOf())
        }

        is PizzaFailure -> {
            adapter.notifyItemChanged(position)
            // If the failure message is null or blank, the generic follow-failure string is shown
            // instead.
            val toast = (response.failureMessage.nullIfBlank() ?: AppContext.sharedInstance.getString(R.string.following_follow_failure))
            AndroidUtils.showToast(AppContext.sharedInstance, toast)
        }

        is PizzaError -> {
            adapter.notifyItemChanged(position)
            AndroidUtils.showFormattedToast(AppContext.sharedInstance, R.string.following_follow_failure, arrayOf())
        }
    }
}
