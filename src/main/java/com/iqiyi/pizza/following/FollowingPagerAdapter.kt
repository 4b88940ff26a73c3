package com.iqiyi.pizza.following

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.app.base.BaseTitledPagerAdapter
import com.iqiyi.pizza.main.MainViewModel

/**
 * Adapter for the first-level list on the following tab
 *
 * @param  fm The [FragmentManager] to be passed on to create the fragments on this page
 */
class FollowingPagerAdapter(fm: FragmentManager,
                            private val viewModel: MainViewModel,
                            titles: List<String>,
                            selectedIndex: Int,
                            unselectedSize: Int) :
        BaseTitledPagerAdapter(fm, titles, selectedIndex, unselectedSize) {

    /**
     * The page count is fixed at two, so the pager only asks for positions 0 and 1.
     */
    override fun getCount(): Int = 2

    /**
     * Shared followingDynamicFragment instance to create views at 0
     */
    private val followingDynamicFragment: FollowingFeedFragment by lazy(DynamicPresenterProvider(this))

    /**
     * Shared albumSubscriptionFragment instance to create views at 1
     */
    private val albumSubscriptionFragment: AlbumSubscriptionFragment by lazy(PresenterProvider(this))

    /**
     * Get the fragment instance for the specific position
     *
     * @param position The current position
     * @return The fragment instance to be shown for the given position
     */
    override fun getItem(position: Int): Fragment {
        // Each position returns the same lazily created fragment, so repeated calls never build a
        // second instance. Any position other than 0 or 1 falls back to the dynamic page.
        return when (position) {
            0 -> followingDynamicFragment
            1 -> albumSubscriptionFragment
            else -> followingDynamicFragment
        }
    }

    /**
     * Method invoked when page changes
     *
     * @param  position The current position
     *
     */
    fun onPageSelected(position: Int) {
        // Positions other than 0 and 1 do nothing here.
        when (position) {
            0 -> followingDynamicFragment.triggerRefresh()
            1 -> albumSubscriptionFragment.refreshSubscribedAlbums()
        }
    }

    /**
     * Modify the page display visible state
     *
     * @param  isVisibleToUser The visible state
     * @param  position The corresponding position of the page
     */
    fun setPageVisible(isVisibleToUser: Boolean, position: Int) {
        // Only the dynamic page gets the visibility hint. Position 1 is ignored, and every other
        // position, even one out of range, goes to the dynamic page.
        when (position) {
            1 -> { }
            else -> followingDynamicFragment.userVisibleHint = isVisibleToUser
        }
    }

    companion object {
        fun getViewModel(adapter: FollowingPagerAdapter) = adapter.viewModel
    }
}
