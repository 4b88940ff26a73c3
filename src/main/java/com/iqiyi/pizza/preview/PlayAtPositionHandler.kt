/*
 * Replays the chosen effect range. It closes the edit sheet, turns the stored scroll values and
 * range percents into a millisecond span, and restarts the player on that span. It then cuts and
 * saves the segments and toggles playback shortly afterwards.
 */
package com.iqiyi.pizza.preview

import android.view.View

internal class PlayAtPositionHandler(private val activity: EditPreviewActivity) : (View) -> Unit {
    override fun invoke(view: View) = onPlayClick(view)

    fun onPlayClick(view: View) {
        activity.videoEditSheet?.dismiss()
        activity.videoEditSheet = null
        activity.getViewModel().getCurrentPositionData().value = 0

        // Both ends share timeOffset and effectDuration, so only the start and end percents set
        // the width of the range.
        val effectStartTime = activity.timeOffset + activity.filterStartPercent * activity.effectDuration
        val effectEndTime = activity.timeOffset + activity.filterEndPercent * activity.effectDuration

        // The ratios are clamped to 0..100 and then used below as percentages of the player
        // duration.
        val offsetPercentS = (effectStartTime / activity.playbackDuration).coerceIn(0f, 100f)
        val offsetPercentE = (effectEndTime / activity.playbackDuration).coerceIn(0f, 100f)

        // Map the selected effect range onto the clip's time span
        activity.rangeStart = (activity.editorPlayerController.getDuration() * offsetPercentS / 100f).toInt()
        // Example: offsetPercentS 10, offsetPercentE 30, duration 20000 gives rangeStart 2000 and
        // rangeEnd 2000 + 20 * 200 = 6000.
        activity.rangeEnd = (activity.rangeStart + (offsetPercentE - offsetPercentS) * activity.editorPlayerController.getDuration() / 100f).toInt()

        activity.editorPlayerController.stop()
        // The span is first reset to the full clip (0, -1) and then narrowed, the same order
        // ResetPlaybackAction uses.
        activity.editorPlayerController.setOutputClipTimeSpan(0, -1)
        activity.editorPlayerController.setOutputClipTimeSpan(activity.rangeStart, activity.rangeEnd)
        activity.editorPlayerController.start(true)
        activity.getViewModel().cutVideoSegments(activity.filterStartPercent, activity.filterEndPercent)
        activity.getViewModel().saveEdits(activity)
        // togglePlayback runs 100 ms later on the main handler, after start(true) has been issued.
        activity.mainHandler.postDelayed({ activity.togglePlayback() }, 100L)

        activity.hasUnsavedChanges = true
    }
}
