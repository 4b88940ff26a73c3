/*
 * Forwards horizontal scrolling of the thumbnail list to a VideoCutDialog, which updates its
 * shared scroll offset, timeline overlay, thumbnail masks and callback.
 */
package com.iqiyi.pizza.app.view

import android.support.v7.widget.RecyclerView

internal class ScrollListener(private val popup: VideoCutDialog) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // RecyclerView reports deltas, so dx is added to a running pixel offset; dy is ignored for
        // this horizontal list.
        popup.scrollOffset += dx
        popup.scrollTimeline(popup.scrollOffset)
        popup.updateRange(popup.startBarPos, popup.endBarPos)
        // Reports the full content width (thumbnailWidth times thumbnailCount), the visible
        // timeline width and the current offset.
        popup.callback?.onScrolled(popup.thumbnailWidth * popup.thumbnailCount, popup.timelineWidth, popup.scrollOffset)
        // keep the player on the current seek position while the timeline scrolls horizontally
        if (dx != 0) {
            popup.callback?.onSeekChanged(popup.seekPosition)
        }
    }
}
