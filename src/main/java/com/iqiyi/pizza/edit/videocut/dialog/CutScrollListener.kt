/*
 * Scroll listener for the multi-video thumbnail strip. Each scroll step adds dx to the dialog's
 * scrollDistance and refreshes the range shading, and it seeks only on horizontal movement. Once
 * scrolling stops, the timeline listener gets the strip's full width, its visible width and the
 * offset, and then playback resumes.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import android.support.v7.widget.RecyclerView

internal class CutScrollListener(private val videoCutDialog: MultiVideoCutDialog) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Total width is thumbnailWidth times thumbnailCount, so 20 thumbnails of 60 px give
            // 1200.
            videoCutDialog.timelineListener?.scrollTo(videoCutDialog.thumbnailWidth * videoCutDialog.thumbnailCount, videoCutDialog.timelineWidth, videoCutDialog.scrollDistance)
            videoCutDialog.timelineListener?.play()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        videoCutDialog.scrollDistance = videoCutDialog.scrollDistance + dx
        videoCutDialog.setScrollDistance3(videoCutDialog.scrollDistance)
        videoCutDialog.updateThumbnailRange(videoCutDialog.startPos, videoCutDialog.endPos)
        if (dx != 0) {
            videoCutDialog.timelineListener?.seek(videoCutDialog.seekProgress)
        }
    }
}
