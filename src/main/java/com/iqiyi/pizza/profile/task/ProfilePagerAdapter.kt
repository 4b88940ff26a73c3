/*
 * Pager adapter for the profile's three tabs: posted videos, albums and liked videos. Each tab's
 * fragment is created lazily once and then reused, so the bulk methods here reach the same
 * instances that getItem returns. Header height, loading state, status, empty layout, clearing and
 * uid changes are passed out to the fragments, and the album fragment takes its own method names
 * for these.
 */
package com.iqiyi.pizza.profile.task

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.album.AlbumViewModel
import com.iqiyi.pizza.profile.albums.ProfileAlbumsFragment
import com.iqiyi.pizza.profile.albums.ProfileVideoFragment
import com.iqiyi.pizza.profile.albums.ProfileFragment

class ProfilePagerAdapter(
        fm: FragmentManager,
        private val profileFragment: ProfileFragment,
        private val viewControllerOwner: ViewControllerOwner?,
        isSelf: Boolean,
        profile: UserProfile?
) : FragmentPagerAdapter(fm) {

    private var uid: Long? = profile?.uid
    /**
     * Fetches or creates the AlbumViewModel scoped to profileFragment.
     */
    private var albumViewModel = ViewModelProviders.of(profileFragment).get(AlbumViewModel::class.java)

    /**
     * Type 0 with source my_home. uid is read only when the fragment is first created; updateUid
     * passes the new id to the fragments rather than changing this field.
     */
    private val videoFragment by lazy { ProfileVideoFragment.newInstance(0, viewControllerOwner, isSelf, uid, "my_home") }
    private val albumFragment by lazy { ProfileAlbumsFragment.newInstance(isSelf, viewControllerOwner, uid) }
    private val likeFragment by lazy { ProfileVideoFragment.newInstance(1, viewControllerOwner, isSelf, uid, "liked_list") }

    /**
     * Touching each lazy property builds any fragment not yet created, so this can instantiate all
     * three before they are shown.
     */
    fun setHeaderHeight(height: Int) {
        videoFragment.updateListHeight(height)
        likeFragment.updateListHeight(height)
        albumFragment.updateListHeight(height)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> videoFragment
            1 -> albumFragment
            2 -> likeFragment
            else -> videoFragment
        }
    }

    override fun getCount(): Int {
        return 3
    }

    /**
     * Only the two video fragments receive this; the album fragment gets no loading call here.
     */
    fun setEditable(editable: Boolean) {
        videoFragment.setLoading(editable)
        likeFragment.setLoading(editable)
    }

    fun markAllSuccess() {
        likeFragment.onStatusChanged(Status.SUCCESS)
        videoFragment.onStatusChanged(Status.SUCCESS)
        albumFragment.onStatusChanged(Status.SUCCESS)
    }

    fun setDisplayMode(large: Boolean) {
        if (large) {
            likeFragment.layoutEmptyLarge()
            videoFragment.layoutEmptyLarge()
            albumFragment.setEmptyLargeLayout()
        } else {
            likeFragment.layoutEmptySmall()
            videoFragment.layoutEmptySmall()
            albumFragment.setEmptySmallLayout()
        }
    }

    fun reloadAll() {
        videoFragment.clearFeeds()
        likeFragment.clearFeeds()
        albumFragment.clearAlbums()
    }

    fun updateUid(newUid: Long) {
        videoFragment.loadPage(newUid)
        likeFragment.loadPage(newUid)
        albumFragment.setUid(newUid)
    }
}
