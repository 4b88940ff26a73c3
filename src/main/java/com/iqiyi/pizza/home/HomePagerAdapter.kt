/*
 * Supplies the pager's fragments, each created lazily on first access and then reused. The
 * forwarding methods therefore reach the same instances that getItem returns. The page count
 * depends on the RecommendPlayerViewController obtained from mainViewModel.
 */
package com.iqiyi.pizza.home

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.discovery.DiscoveryFragment
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.profile.albums.ProfileFragment
import com.iqiyi.pizza.recommend.albums.AlbumHomeFragment
import com.iqiyi.pizza.recommend.video.RecommendPlayerViewController
import com.iqiyi.pizza.recommend.video.RecommendFragment

private fun lazyDiscoveryFragment() = lazy {
    DiscoveryFragment()
}

class HomePagerAdapter(fm: FragmentManager,
                       val mainViewModel: MainViewModel,
                       val homeViewModel: HomeViewModel,
                       internal val tabListener: TabChangeListener) : FragmentPagerAdapter(fm) {

    /**
     * Null when mainViewModel has no such controller; RecommendFragment is then built with null,
     * and getCount falls back to 3.
     */
    private val viewController: RecommendPlayerViewController? by lazy {
        mainViewModel.getController(RecommendPlayerViewController::class.java)
    }
    private val discoveryFragment by lazyDiscoveryFragment()

    private val recommendFragment by lazy {
        RecommendFragment.newInstance(viewController)
    }

    private val albumHomeFragment by lazy {
        AlbumHomeFragment()
    }

    private val profileFragment by lazy {
        ProfileFragment.newInstance(owner = mainViewModel)
    }

    fun reloadRecommend() {
        recommendFragment.pullToRefresh()
    }

    /**
     * Any position other than 0–2, including negative ones, returns profileFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> discoveryFragment
            1 -> albumHomeFragment
            2 -> recommendFragment
            else -> profileFragment
        }
    }

    /**
     * If there is no controller (null) or isPrefetchEnabled is false, the count is 3, so position
     * 3 (the profile page) is never requested.
     */
    override fun getCount() = if (viewController?.isPrefetchEnabled == true) 4 else 3

    fun setProfileUser(userId: Long) {
        // Accessing profileFragment here creates it even when getCount leaves it out of the pager.
        profileFragment.loadProfile(userId)
    }

    fun updateProfileUser(userId: Long) {
        profileFragment.refreshFeed(userId)
    }

    /**
     * 设置fragment是否可见
     */
    fun setFragmentVisible(position: Int, isVisible: Boolean) {
        // Positions outside 0–3 are ignored, unlike getItem.
        when (position) {
            0 -> {
                discoveryFragment.setUserVisibleHint(isVisible)
            }
            1 -> {
                albumHomeFragment.setUserVisibleHint(isVisible)
            }
            2 -> {
                recommendFragment.setUserVisibleHint(isVisible)
            }
            3 -> {
                profileFragment.setUserVisibleHint(isVisible)
            }
        }
    }

    fun scrollToTop(position: Int) {
        // Position 2 refreshes instead of scrolling; every other position except 1 does nothing.
        when (position) {
            0 -> {

            }
            1 -> {
                albumHomeFragment.scrollToTop()
            }
            2 -> {
                recommendFragment.pullToRefresh()
            }
            else -> {

            }
        }
    }

    fun setPlayerPosition(playerPosition: PlayerPosition) {
        recommendFragment.smoothScrollToPlayerPosition(playerPosition)
    }
}
