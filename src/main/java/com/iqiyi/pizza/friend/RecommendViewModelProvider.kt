/*
 * Supplies the screen's RecommendFriendsViewController by asking the activity's view model
 * instance for a controller of that class.
 */
package com.iqiyi.pizza.friend

class RecommendViewModelProvider(
        private val activity: FindFriendsActivity) : () -> RecommendFriendsViewController {
    override fun invoke(): RecommendFriendsViewController = activity.getViewModelInstance().getController(RecommendFriendsViewController::class.java)
}
