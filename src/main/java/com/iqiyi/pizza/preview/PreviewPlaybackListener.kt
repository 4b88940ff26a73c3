/*
 * Handles the cut dialog's callbacks. The player pauses while a handle is dragged and resumes
 * afterwards. Scrubbing seeks only when VideoEditUtils allows it. The confirmed range and scroll
 * values are stored on the activity, where PlayAtPositionHandler reads them.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.app.view.VideoCutDialog
import com.iqiyi.pizza.util2.VideoEditUtils

internal class PreviewPlaybackListener(private val activity: EditPreviewActivity) : VideoCutDialog.VideoCutCallback {
    override fun onDragStarted() {
        activity.editorPlayerController.pause()
    }

    override fun onDragEnded() {
        activity.editorPlayerController.resume()
    }

    override fun onSeekChanged(percentage: Float) {
        // percentage runs from 0 to 100 over the whole timeline.
        val seekTime = (activity.editorPlayerController.getDuration() * percentage / 100).toLong()
        // audioPosition holds the wall-clock time of the last accepted seek, not an audio
        // position. The time and position are recorded and the seek issued only when the check
        // passes; otherwise the update is dropped.
        if (VideoEditUtils.isFrameIntervalReached(activity.videoPosition, seekTime,
                        activity.audioPosition, System.currentTimeMillis())) {
            activity.audioPosition = System.currentTimeMillis()
            activity.videoPosition = seekTime
            activity.editorPlayerController.seekTo(seekTime.toInt())
        }
    }

    override fun onRangeConfirmed(startPercent: Float, endPercent: Float) {
        activity.filterStartPercent = startPercent
        activity.filterEndPercent = endPercent
    }

    override fun onScrolled(dx: Int, startPos: Int, endPos: Int) {
        // The three values are stored under these fields as given; PlayAtPositionHandler combines
        // them to place the effect range.
        activity.playbackDuration = dx
        activity.effectDuration = startPos
        activity.timeOffset = endPos
    }
}
