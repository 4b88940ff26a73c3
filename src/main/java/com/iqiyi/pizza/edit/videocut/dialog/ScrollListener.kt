/*
 * Keeps SingleVideoCutDialog in step with scrolling of its thumbnail list. Each scroll adds dx to
 * the running scrollDistance, moves the timeline and reapplies the current range, and an idle
 * state reports sizes and ends the gesture.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.support.v7.widget.RecyclerView

internal class ScrollListener(private val dialog: SingleVideoCutDialog) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Content width is thumbnailWidth times thumbnailCount, so 10 thumbnails of 80 give
            // 800.
            dialog.controlListener?.onViewSizeConfirmed(dialog.thumbnailWidth *
                    dialog.thumbnailCount, dialog.timelineWidth, dialog.scrollDistance)
            dialog.controlListener?.onPostControl()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        dialog.scrollDistance = dialog.scrollDistance + dx
        dialog.scrollTimeline(dialog.scrollDistance)
        dialog.onCutBarConfirmed(dialog.startPos, dialog.endPos)
        if (dx != 0) {
            dialog.controlListener?.onProgressUpdated(dialog.seekPos)
        }
    }
}
