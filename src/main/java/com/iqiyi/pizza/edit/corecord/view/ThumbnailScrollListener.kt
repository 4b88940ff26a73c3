/*
 * Keeps a CoRecordCutFragment's scroll state in step with its thumbnail strip. Each scroll delta
 * is added to scrollDistance and the visible range is refreshed. When scrolling stops, the cut
 * listener gets the strip sizes and playback resumes.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.support.v7.widget.RecyclerView

class ThumbnailScrollListener(private val owner: CoRecordCutFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The full strip width is thumbWidth times thumbCount; for example, 10 thumbs of 60 px
            // give 600.
            owner.cutListener?.onViewSizeConfirmed(
                    owner.thumbWidth * owner.thumbCount,
                    owner.timelineWidth,
                    owner.scrollDistance
            )
            owner.cutListener?.onPlaybackResumed()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Horizontal deltas are summed; for example, scrolls of 30 and -10 leave scrollDistance 20
        // higher.
        owner.scrollDistance += dx
        owner.syncScrollDistance(owner.scrollDistance)
        owner.updateThumbnailRange(owner.startPos, owner.endPos)
        if (dx != 0) {
            owner.cutListener?.onProgressChanged(owner.playProgress)
        }
    }
}
