/*
 * Turns touch events from the VideoCutLayout into fragment state and calls to the fragment's
 * cutListener. Touches pause and resume playback, seeks and drags update playProgress and the bar
 * positions, and a finished drag updates the duration label and applies the cut.
 */
package com.iqiyi.pizza.edit.corecord.view

import com.iqiyi.pizza.app.view.VideoCutLayout
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util2.Logger2

internal class CutLayoutListener(private val fragment: CoRecordCutFragment) : VideoCutLayout.TrimControlListener {
    override fun onTouchStart() {
        fragment.cutListener?.onPlaybackPaused()
    }

    override fun onSeekChanged(value: Float) {
        fragment.playProgress = value

        Logger2.info(CutLayoutListener::class.java, "onProgressUpdated: ${fragment.playProgress}")
        fragment.cutListener?.onProgressChanged(fragment.playProgress)
    }

    override fun onRangeDragging(start: Float, end: Float) {
        fragment.startPos = start
        fragment.endPos = end
        fragment.updateThumbnailRange(fragment.startPos, fragment.endPos)
        Logger2.info(CutLayoutListener::class.java, "onCutBarChanged seek to: ${fragment.playProgress}")

        fragment.cutListener?.onProgressChanged(fragment.playProgress)
    }

    override fun onRangeDragEnd(start: Float, end: Float) {
        // Converts percent of visible width to ms. Clips under a minute use durationMs/100 per
        // percent, for example 300 for 30 000 ms, so a 50-point range is 15 000 ms. Longer clips
        // use 600 per percent, which is one minute across the visible width.
        val maxDuration = if (fragment.durationMs < 60 * 1000) fragment.durationMs / 100 else 10 * 60
        val ms = (end - start) * maxDuration
        Logger2.info(CutLayoutListener::class.java, "onCutBarConfirmed, $ms")
        PingbackReporter.reportEditOvideo("intercept")

        fragment.updateDurationText(ms.toInt())
        fragment.cutListener?.onCutBarConfirmed(start, end)
    }

    override fun onTouchEnd() {
        fragment.cutListener?.onPlaybackResumed()
    }
}
