/*
 * When playback starts, hides the player controls and turns off paging, the follow state and
 * swipe-back; when playback stops, restores all of them. Null values are ignored.
 */
package com.iqiyi.pizza.player.common

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.ScrollVerticalViewPager

internal class PlaybackStateObserver(val fragment: PlayerListFragment) : Observer<Boolean> {

    override fun onChanged(isPlaying: Boolean?) {

        isPlaying ?: return

        // playerViews is locked while it is iterated, and entries whose referenced view is gone
        // are skipped.
        synchronized(fragment.playerViews) {
            fragment.playerViews.forEach {
                it.get()?.setControlsVisible(!isPlaying)
            }
        }
        // fragment.view!! requires the fragment's view to exist while this observer is active.
        fragment.view!!.findViewById<ScrollVerticalViewPager>(ViewIds.vvp_feed_list).setScrollEnabled(!isPlaying)
        fragment.viewModel?.postFollowState(!isPlaying)
        (fragment.activity as BaseSwipeBackActivity<*>).setSwipeBackEnabled(!isPlaying)
        // Throws if the host activity is not a BaseSwipeBackActivity.
        fragment.swipeBackEnabled = !isPlaying
    }
}
