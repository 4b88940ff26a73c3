/*
 * A factory function that builds a new feed fragment sharing the pager adapter's view model. It
 * wires the fragment's refresh callback to a VisibilityCallback.
 */
package com.iqiyi.pizza.following

internal class DynamicPresenterProvider (
        val pagerAdapter: FollowingPagerAdapter
) : () -> FollowingFeedFragment {
    override fun invoke(): FollowingFeedFragment {
        return FollowingFeedFragment.newInstance(FollowingPagerAdapter.getViewModel(pagerAdapter)).apply {
            setRefreshCallback(VisibilityCallback(this@DynamicPresenterProvider))
        }
    }
}
