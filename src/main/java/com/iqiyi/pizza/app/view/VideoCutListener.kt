/*
 * Turns trim-control gestures from VideoCutLayout into updates of a VideoCutDialog's shared
 * fields, and forwards them to its VideoCutCallback.
 */
package com.iqiyi.pizza.app.view

import com.iqiyi.pizza.util2.Logger2

internal class VideoCutListener(private val popup: VideoCutDialog) : VideoCutLayout.TrimControlListener {

    override fun onRangeDragging(startPos: Float, endPos: Float) {
        popup.startBarPos = startPos
        popup.endBarPos = endPos
        popup.updateRange(popup.startBarPos, popup.endBarPos)
        Logger2.debug(this::class.java, "onCutBarChanged seek to: ${popup.seekPosition}")
        // Dragging a bar remasks the thumbnails and resends the stored seek position without
        // recomputing it.
        popup.callback?.onSeekChanged(popup.seekPosition)
    }

    override fun onSeekChanged(progress: Float) {
        // Converts progress, a percentage of the visible timeline, into a percentage of the full
        // content. With offset 240, progress 50, a 960 px timeline and 16 thumbnails of 120 px,
        // (24000 + 48000) / 1920 gives 37.5.
        popup.seekPosition = (popup.scrollOffset.toFloat() * 100F + progress * popup.timelineWidth.toFloat()) / (popup.thumbnailWidth.toFloat() * popup.thumbnailCount.toFloat())
        popup.seekPosition = popup.seekPosition.coerceIn(0F, 100F)
        Logger2.debug(this::class.java, "onProgressUpdated seek to: ${popup.seekPosition}")
        popup.callback?.onSeekChanged(popup.seekPosition)
    }

    override fun onRangeDragEnd(startPos: Float, endPos: Float) {
        // show selected duration
        val scale = if (popup.totalDuration < 60000) {
            popup.totalDuration / 100
        } else {
            10 * 60F
        }

        val duration = scale * (endPos - startPos)
        Logger2.debug(this::class.java, "onCutBarConfirmed, $duration")
        popup.refreshDuration(duration)
        popup.callback?.onRangeConfirmed(startPos, endPos)
    }

    override fun onTouchStart() {
        popup.callback?.onDragStarted()
    }

    override fun onTouchEnd() {
        popup.callback?.onDragEnded()
    }
}
