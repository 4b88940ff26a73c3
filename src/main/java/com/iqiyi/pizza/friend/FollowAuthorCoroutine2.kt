/*
 * Sends a follow request for one user in the contact list and reports the outcome back to the view
 * controller. FollowAuthorCoroutine2 is a suspend function object that a coroutine builder can
 * run; it ignores its scope and delegates to followAuthor. followAuthor calls FollowRepo.follow
 * and branches on the result type. It adjusts the cached friend or the profile, then posts a
 * (position, uid) update and a toast message to the controller's LiveData. Only on success does it
 * also post a sticky bus event.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo
import com.iqiyi.pizza.util.nullIfBlank
import kotlinx.coroutines.CoroutineScope

class FollowAuthorCoroutine2(private val viewModel: ContactFriendsViewController, private val profile: UserProfile,
                             private val position: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = followAuthor(viewModel, profile, position)
}

suspend fun followAuthor(viewModel: ContactFriendsViewController, profile: UserProfile, position: Int) {
    val response = FollowRepo.follow(profile.uid)
    when (response) {
        is PizzaSuccess -> {
            // update the cached relation of the followed friend
            viewModel.friends[position].relation?.let {
                // position must be a valid index into viewModel.friends. A null relation is left
                // unchanged; otherwise 2 is added, so 0 becomes 2.
                viewModel.friends[position].relation = it + 2
            }
            // postValue delivers the value on the main thread, so this is valid from any
            // dispatcher. Observers use (position, uid) to refresh that row.
            viewModel.followingUpdate.postValue(Resource.success(Pair(position, profile.uid)))
            viewModel.errorMessage.postValue(AppContext.sharedInstance.getString(R.string.profile_follow_success))
            // The event is sticky, so subscribers that register later still receive the followed
            // profile tagged with the controller's uuid.
            PizzaEventBus.postSticky(UserProfileTaggedItem.AuthorItem(viewModel.uuid, profile))
        }
        is PizzaFailure -> {
            // Both failure branches call updateUserRelation(false) on the profile before
            // reporting, and they leave the cached friends list alone.
            profile.updateUserRelation(false)
            viewModel.followingUpdate.postValue(
                    Resource.error(Pair(position, profile.uid), response.failureMessage, response.failureCode)
            )
            // A blank server message falls back to the generic retry string.
            val message: String = response.failureMessage.nullIfBlank()
                    ?: AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry)
            viewModel.errorMessage.postValue(message)
        }
        is PizzaError -> {
            profile.updateUserRelation(false)
            viewModel.followingUpdate.postValue(
                    Resource.error(Pair(position, profile.uid), response.msg ?: "")
            )
            viewModel.errorMessage.postValue(AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry))
        }
    }
}
