/*
 * Follows an author from a feed at a player position, reporting each stage through the
 * controller's userFollowResult: loading before the request, then success or error.
 */
package com.iqiyi.pizza.feed.menu

import com.iqiyi.pizza.app.event.UserProfileTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.FollowRepo

/**
 * 关注作者：先将关注状态置为已关注，请求失败时再恢复。
 */
suspend fun followAuthor(controller: FeedActionController, author: UserProfile, position: PlayerPosition) {
    author.updateUserRelation(add = true)
    // The loading post already carries the author marked as followed.
    controller.userFollowResult.postValue(Resource.loading(data = FeedActionTarget(position, author)))

    // Suspends until FollowRepo returns. Only the three response types below are handled, and any
    // other type ends the function with no further post.
    val response: PizzaResponse<*> = FollowRepo.follow(author.uid)
    if (response is PizzaSuccess) {
        val param = FeedActionTarget<UserProfile, Unit>(position, author)
        // onUserFollowed runs before the success post, and the bus event carrying the author is
        // sent last.
        controller.onUserFollowed(position, author)
        controller.userFollowResult.postValue(Resource.success(data = param))

        EventBusHelper.post(UserProfileTaggedItem.AuthorItem(controller.uuid, author))
    } else if (response is PizzaFailure) {
        author.updateUserRelation(false)
        val param = FeedActionTarget<UserProfile, Unit>(position, author)
        controller.userFollowResult.postValue(Resource.error(data = param, msg = response.failureMessage, errorCode = response.failureCode))
    } else if (response is PizzaError) {
        author.updateUserRelation(false)
        val param = FeedActionTarget<UserProfile, Unit>(position, author)
        controller.userFollowResult.postValue(Resource.error(data = param, msg = ""))
    }
}
