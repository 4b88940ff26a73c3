/*
 * Supplies the three profile tabs to a ViewPager: own videos at position 0, the album at 1 and
 * liked videos at 2. Each tab fragment is created lazily on first access and then kept for the
 * adapter's lifetime, so getItem and the broadcast methods work on the same instances. The
 * broadcast methods pass parent visibility, collapse or expand state, height, and a post-delete
 * refresh to the tabs. Calling any of them creates the fragments it touches that were not made
 * yet.
 */
package com.iqiyi.pizza.profile.task

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.album.AlbumViewModel
import com.iqiyi.pizza.profile.fragment.ProfileAlbumFragment
import com.iqiyi.pizza.profile.fragment.ProfileFeedsFragment
import com.iqiyi.pizza.profile.fragment.ProfileFragment

class ProfileListAdapter(
        fm: FragmentManager,
        profileF: ProfileFragment,
        isSelf: Boolean,
        user: UserProfile?) : FragmentPagerAdapter(fm) {

    companion object {
        /**
         * Must stay equal to the number of positions getItem handles.
         */
        private const val FEEDS_COUNT = 3
    }

    /**
     * Null when no user is given, and it is passed to the fragments unchanged.
     */
    private var uid = user?.uid

    private val profileFragment: ProfileFragment = profileF

    private var albumViewModel = ViewModelProviders.of(profileFragment).get(AlbumViewModel::class.java)

    /**
     * Feed type 0 with tag "my_home" gives the user's own video list, while type 1 with
     * "liked_list" below gives the liked list.
     */
    private val videoFragmentLazy = lazy {
        ProfileFeedsFragment.newInstance(0, isSelf,
                uid, "my_home")
    }

    private val albumFragmentLazy = lazy {
        ProfileAlbumFragment.newInstance(isSelf, uid)
    }


    private val likeFragmentLazy = lazy {
        ProfileFeedsFragment.newInstance(1, isSelf,
                uid, "liked_list")
    }

    /**
     * Any position outside 0 to 2 falls back to the video fragment.
     */
    override fun getItem(position: Int): Fragment? {
        return when (position) {
            0 -> videoFragment
            1 -> albumFragment
            2 -> likeFragment
            else -> videoFragment
        }
    }

    override fun getCount(): Int {
        return FEEDS_COUNT
    }

    private val videoFragment: ProfileFeedsFragment
        get() = videoFragmentLazy.value

    private val albumFragment: ProfileAlbumFragment
        get() = albumFragmentLazy.value


    private val likeFragment: ProfileFeedsFragment
        get() = likeFragmentLazy.value

    /**
     * Only the two feed tabs receive the visibility change; the album tab does not.
     */
    fun setParentVisible(isVisible: Boolean) {
        videoFragment.setParentVisible(isVisible)
        likeFragment.setParentVisible(isVisible)
    }

    fun collapseOrExpandFragment(isCollapsed: Boolean) {
        if (isCollapsed) {
            likeFragment.onCollapsed()
            videoFragment.onCollapsed()
            albumFragment.onCollapsed()
        } else {
            likeFragment.onExpand()
            videoFragment.onExpand()
            albumFragment.onExpand()
        }
    }

    fun relayout(height: Int) {
        videoFragment.measure(height)
        likeFragment.measure(height)
        albumFragment.measure(height)
    }

    /**
     * Pushes Status.SUCCESS to all three tabs after a delete.
     */
    fun displayOnDeleteAction() {
        likeFragment?.fetchStatusUpdate(Status.SUCCESS)
        videoFragment?.fetchStatusUpdate(Status.SUCCESS)
        albumFragment?.fetchStatusUpdate(Status.SUCCESS)
    }

}
