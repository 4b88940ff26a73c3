/*
 * Handles a tap on a drawer cover by switching the player to that position, redrawing the affected
 * drawer rows, closing the drawer and reporting the choice. Both reads and writes go through
 * currentPosition in the fragment's view model, so the order of the reads and the
 * onPositionChanged calls decides which rows get redrawn.
 */
package com.iqiyi.pizza.player.common

import android.support.constraint.ConstraintLayout
import android.view.View
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.ScrollVerticalViewPager
import com.iqiyi.pizza.app.view.XDrawerLayout
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.statistics.PingbackReporter

internal class FeedItemClickListener(
    val binder: FeedItemBinder,
    val position: Int,
    val feed: Feed
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val newPosition = position
        val currentPosition = binder.fragment.viewModel?.currentPosition
        // Tapping the item that is already selected does nothing.
        if (currentPosition == newPosition) {
            return
        }

        // This value is read before onPositionChanged, so the row that was selected at tap time is
        // the one redrawn.
        val oldPosition = binder.fragment.viewModel?.currentPosition
        binder.fragment.viewModel?.onPositionChanged(newPosition)
        binder.fragment.view!!.findViewById<ScrollVerticalViewPager>(ViewIds.vvp_feed_list).setCurrentItem(newPosition)
        oldPosition?.let {
            binder.fragment.drawerAdapter?.notifyItemChanged(it)
        }

        binder.fragment.drawerAdapter?.notifyItemChanged(newPosition)
        // This block reads currentPosition again after the first change and repeats the notify,
        // onPositionChanged, notify sequence with that value.
        binder.fragment.viewModel?.currentPosition?.let { newOldPosition ->
            binder.fragment.drawerAdapter?.notifyItemChanged(newOldPosition)

            binder.fragment.viewModel?.onPositionChanged(newPosition)

            binder.fragment.drawerAdapter?.notifyItemChanged(newPosition)
        }

        // fragment.view!! means the fragment's view must exist when the tap arrives.
        binder.fragment.view!!.findViewById<XDrawerLayout>(ViewIds.drawer_layout).hideDrawer(binder.fragment.view!!.findViewById<ConstraintLayout>(ViewIds.cl_drawer))

        // Both ids are sent as strings, and a null albumInfo becomes the text "null".
        PingbackReporter.reportAddVideo(feed.albumId.toString(), feed.albumInfo?.id.toString())
    }
}
