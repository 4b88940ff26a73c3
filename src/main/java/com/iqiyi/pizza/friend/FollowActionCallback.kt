/*
 * Applies the outcome of the request started by RecommendFriendsViewController.unfollowAuthor. On
 * success it lowers the stored relation, posts a success pair and a toast, and broadcasts the
 * profile on the event bus. On error or failure it calls updateUserRelation(false) on the profile
 * and posts an error pair with a retry toast.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

/**
 * page is the 1-based adapter position. For page 3, the relation at profiles index 2 changes,
 * while the posted pair keeps 3 for the adapter.
 */
class FollowActionCallback(
        private val controller: RecommendFriendsViewController,
        private val page: Int,
        private val profile: UserProfile) : PizzaBaseCallback<String>() {

    override fun onSuccess(result: String?) {
        controller.changeRelation(page - 1, false)
        controller.relationResult.postValue(
                Resource.success(page to profile.uid))
        controller.toastMessage.postValue(
                AppContext.sharedInstance.getString(R.string.profile_unfollow_success))
        // The event carries the controller's uuid, so that controller's own subscriber ignores it.
        EventBusHelper.post(UserProfileTaggedItem.AuthorItem(controller.uuid, profile))
    }

    override fun onError(code: String) {
        profile.updateUserRelation(false)
        // Error results still carry the position pair, so observers can refresh the row.
        controller.relationResult.postValue(
                Resource.error(page to profile.uid, "", code))
        controller.toastMessage.postValue(
                AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry))
    }

    override fun onFailure(msg: String?) {
        profile.updateUserRelation(false)
        controller.relationResult.postValue(
                Resource.error(page to profile.uid, msg ?: ""))
        controller.toastMessage.postValue(
                AppContext.sharedInstance.getString(R.string.profile_follow_failure_retry))

    }
}
