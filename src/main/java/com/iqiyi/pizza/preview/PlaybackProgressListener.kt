/*
 * Turns each player time tick into a percentage of the controller's total duration and forwards
 * that percentage to onPlaybackProgress.
 */
package com.iqiyi.pizza.preview

import com.iqiyi.pizza.videoedit.digest.TimeListener

class PlaybackProgressListener(private val activity: EditPreviewActivity) : TimeListener {

    override fun onTick(currentTime: Int) {
        val editorPlayerController = activity.editorPlayerController
        val totalDuration = editorPlayerController.getDuration()
        if (totalDuration > 0) {
            // For example, a tick at 1500 with a duration of 6000 gives 25.0. Ticks are skipped
            // while the duration is 0 or negative, so the divisor is never zero.
            val progressPercent = currentTime.toDouble() / totalDuration * 100
            activity.onPlaybackProgress(progressPercent)
        }
    }
}
