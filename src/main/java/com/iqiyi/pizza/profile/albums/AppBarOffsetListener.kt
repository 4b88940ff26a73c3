/*
 * Reacts to app bar state changes on the profile screen. It toggles the toolbar title and follow
 * icon, the owner's isTabLoaded flag and the pager adapter's display mode. The previous state is
 * remembered so that a move from COLLAPSED to IDLE hides the toolbar items again.
 */
package com.iqiyi.pizza.profile.albums

import android.support.design.widget.AppBarLayout
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.callback.AppBarStateListener
import com.iqiyi.pizza.app.callback.AppBarStateListener.State
import com.iqiyi.pizza.util.setVisibleOrGone

class AppBarOffsetListener(private val owner: ProfileFragment) : AppBarStateListener() {

    /**
     * Starts as EXPANDED and is overwritten at the end of every callback, so the IDLE branch
     * compares against the state before the current one.
     */
    private var lastState = State.EXPANDED

    override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
        // Runs for every state, including IDLE, before any visibility change.
        owner.updateViewPagerHeight()
        when (state) {
            State.COLLAPSED -> {
                owner.isTabLoaded = true
                owner.view!!.findViewById<TextView>(ViewIds.tv_profile_title).setVisibleOrGone(true)
                val toolbarFollow = owner.view!!.findViewById<ImageView>(ViewIds.iv_toolbar_follow)
                // The follow icon shows only when the profile is not the current user, relation is
                // not 4 and deleted is not 2. A null view model or profile passes all three
                // checks, so the icon shows.
                toolbarFollow.setVisibleOrGone(owner.profileViewModel?.isCurrentUser() != true
                        && owner.profileViewModel?.userProfile?.relation != 4
                        && owner.profileViewModel?.userProfile?.deleted != 2)
                owner.pagerAdapter?.setDisplayMode(true)
            }
            State.EXPANDED -> {
                owner.isTabLoaded = false
                owner.view!!.findViewById<TextView>(ViewIds.tv_profile_title).setVisibleOrGone(false)
                owner.view!!.findViewById<ImageView>(ViewIds.iv_toolbar_follow).setVisibleOrGone(false)
                owner.pagerAdapter?.setDisplayMode(false)
            }
            State.IDLE -> {
                // Only a COLLAPSED-to-IDLE transition hides the items; the pager display mode is
                // left as it was.
                if (lastState == State.COLLAPSED) {
                    owner.isTabLoaded = false
                    owner.view!!.findViewById<TextView>(ViewIds.tv_profile_title).setVisibleOrGone(false)
                    owner.view!!.findViewById<ImageView>(ViewIds.iv_toolbar_follow).setVisibleOrGone(false)
                }
            }
            else -> {
            }
        }
        lastState = state
    }

}
