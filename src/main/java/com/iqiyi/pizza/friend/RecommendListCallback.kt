/*
 * Applies a recommendation load to the view controller. On success it records the page, appends
 * the returned profiles, sets footerState and posts pageResult. On error or failure it sets the
 * error footer and posts an error with null data. pageResult is assigned through value rather than
 * postValue, so these callbacks must run on the main thread.
 */
package com.iqiyi.pizza.friend

import com.iqiyi.pizza.data.model.CommonRecommendResult
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaBaseCallback

class RecommendListCallback(
        private val controller: RecommendFriendsViewController,
        private val page: Int) : PizzaBaseCallback<CommonRecommendResult<UserProfile>>() {

    override fun onSuccess(result: CommonRecommendResult<UserProfile>?) {
        controller.page = page
        // hasMore is cleared on every success, so UserProfilesObserver always sets adapter state 3
        // afterwards.
        controller.hasMore = false
        result?.apply {
            if (list != null) {
                controller.profiles.addAll(list!!)
            }
        }
        // An empty list makes UserProfilesObserver refresh only row 0, the empty-state row.
        if (controller.profiles.isEmpty()) {
            controller.footerState = RecommendFriendsViewController.endState
            controller.pageResult.value = Resource.success(
                    PaginationResult(page.toLong(), 0L,
                            controller.profiles, controller.hasMore))
            return
        }
        // The loaded cards show below an empty state row.
        controller.footerState = RecommendFriendsViewController.idleState
        controller.pageResult.value = Resource.success(
                PaginationResult(page.toLong(), controller.profiles.size.toLong(),
                        controller.profiles, controller.hasMore))
    }

    override fun onError(code: String) {
        controller.footerState = RecommendFriendsViewController.errorState
        controller.pageResult.value = Resource.error(null, "", code)
    }

    override fun onFailure(msg: String?) {
        controller.footerState = RecommendFriendsViewController.errorState
        controller.pageResult.value = Resource.error(null, msg ?: "", "")
    }
}
