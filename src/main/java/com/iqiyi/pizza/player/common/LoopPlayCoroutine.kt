/*
 * Moves the player list on to the next feed, wrapping after the last visible one. It then scrolls
 * the pager there with animation and refreshes the drawer rows for the old and new positions.
 */
package com.iqiyi.pizza.player.common

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.ScrollVerticalViewPager

internal suspend fun loopPlayCoroutine(
    position: Int,
    fragment: PlayerListFragment,
    currentTimeMillis: Long
) {
    fragment.run {
        // wrap around to the first feed after the last visible one
        val targetPosition = if (position + 1 == viewModel?.getVisibleFeedCount()) {
            0
        } else {
            position + 1
        }
        viewModel?.onPositionChanged(targetPosition)
        // Throws if the fragment has no view.
        view!!.findViewById<ScrollVerticalViewPager>(ViewIds.vvp_feed_list).setCurrentItem(targetPosition, true)
        drawerAdapter?.notifyItemChanged(position)
        drawerAdapter?.notifyItemChanged(targetPosition)
        // When currentPosition is set, the row it names is refreshed too, and the position update
        // and target refresh run again.
        viewModel?.currentPosition?.let {
            drawerAdapter?.notifyItemChanged(it)
            viewModel?.onPositionChanged(targetPosition)
            drawerAdapter?.notifyItemChanged(targetPosition)
        }
    }
}
