/*
 * A factory function that creates a new AlbumSubscriptionFragment, bound to the pager adapter's
 * view model, each time it is invoked.
 */
package com.iqiyi.pizza.following

internal class PresenterProvider (
        private val pagerAdapter: FollowingPagerAdapter
): () -> AlbumSubscriptionFragment {
    override fun invoke(): AlbumSubscriptionFragment {
        return AlbumSubscriptionFragment.newInstance(FollowingPagerAdapter.getViewModel(pagerAdapter))
    }
}
