/*
 * Pages between two fragments: the player list at position 0 and a profile page at every other
 * position. Each fragment is created lazily once and reused. The public methods forward refresh
 * and profile requests to those fragments, so any call creates its fragment if it does not exist
 * yet.
 */
package com.iqiyi.pizza.player.common

import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

// 播放器使用的Adapter，可供外部直接调用
class PlayerPagerAdapter(
    fm: FragmentManager,
    val viewModel: ViewControllerOwner,
    private val viewController: PlayerFeedViewModel
) :
    FragmentPagerAdapter(fm) {
    private val playerListFragment by lazy(PlayerListFragmentFactory)
    private val profileFragment by lazy(ProfileFragmentProvider(this))
    override fun getItem(position: Int): Fragment {
        return if (position == 0) playerListFragment else profileFragment
    }

    override fun getCount(): Int {
        return 2
    }

    fun refreshPlayerList() {
        playerListFragment.runPendingAction()
    }

    fun refreshProfileUserId(userId: Long) {
        profileFragment.loadProfile(userId)
    }

    /**
     * Readiness is reported as the list fragment's swipeBackEnabled flag.
     */
    fun isPlayerReady(): Boolean {
        return playerListFragment.swipeBackEnabled
    }

    fun setProfileUserId(userId: Long) {
        profileFragment.refreshFeed(userId)
    }

}
