/*
 * Supplies four main-screen pages to a ViewPager and forwards home-page actions to the home
 * fragment. Each fragment is built lazily by a provider on first access and then reused for the
 * adapter's lifetime. The welfare slot returns the welfare center only while PizzaRepo.isActive,
 * and a blank fragment otherwise.
 */
package com.iqiyi.pizza.main

import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.iqiyi.pizza.app.base.BlankFragment
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.following.FollowingFragment
import com.iqiyi.pizza.home.HomeFragment
import com.iqiyi.pizza.profile.albums.ProfileFragment
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.signin.controller.WelfareViewController

class MainPagerAdapter(
        fm: FragmentManager,
        viewModel: MainViewModel
) : FragmentPagerAdapter(fm) {

    /**
     * Page order is home, following, welfare, profile; getCount returns 4 to match.
     */
    private val FRAG_HOME = 0
    private val FRAG_FOLLOWING = 1
    private val FRAG_WELFARE = 2
    private val FRAG_PROFILE = 3

    internal val homeFragment: HomeFragment by lazy(HomeViewModelProvider)
    private val followingFragment: FollowingFragment by lazy(FollowingViewModelProvider(viewModel))
    private val profileFragment: ProfileFragment by lazy(UserInfoViewModelProvider(viewModel))
    internal val welfareViewController: WelfareViewController by lazy(SignInViewModelProvider2(viewModel))
    private val welfareFragment: WelfareCenterFragment by lazy(BonusPanelProvider(this))
    private val blankFragment: BlankFragment by lazy(AppComponentProvider)

    /**
     * Runs MainStateRefreshTask later on the current thread's looper rather than immediately.
     */
    fun scheduleDeferredRefresh() {
        Handler().post(MainStateRefreshTask(this))
    }

    fun refreshHome() = homeFragment.refreshPages()

    fun refreshFollowing() = followingFragment.resetToFirstTab()

    fun resetHome() = homeFragment.selectAlbumPage()

    fun setPlayPosition(position: PlayerPosition) = homeFragment.setPlayerPosition(position)

    fun getHomeState() = homeFragment.getCurrentPageIndex()

    fun setHomeActive(isResumed: Boolean = false) = homeFragment.selectRecommendPage(isResumed)

    override fun getItem(position: Int): Fragment {
        when (position) {
            FRAG_HOME -> return homeFragment
            FRAG_FOLLOWING -> return followingFragment
            FRAG_PROFILE -> return profileFragment
            FRAG_WELFARE -> {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position, so a later change to isActive may not replace a page that is already
                // added.
                if (PizzaRepo.isActive) {
                    return welfareFragment
                }

                return blankFragment
            }
        }

        // Positions outside 0 to 3 fall back to home.
        return homeFragment
    }

    override fun getCount(): Int {
        return 4
    }
}
