/*
 * Serves as a feed fragment's refresh callback. It passes the visibility flag to resetFeedState on
 * the view model of the owner's pager adapter.
 */
package com.iqiyi.pizza.following

internal class VisibilityCallback (
        private val owner: DynamicPresenterProvider
) : (Boolean) -> Unit {
    fun updateVisibility(visible: Boolean) {
        FollowingPagerAdapter.getViewModel(owner.pagerAdapter).resetFeedState(visible)
    }

    override fun invoke(visible: Boolean) {
        updateVisibility(visible)
    }

}
