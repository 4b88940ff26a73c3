/*
 * Resets the selected range to the full 0 to 100 percent. Playback restarts on the activity's
 * stored rangeStart..rangeEnd span, after first clearing the span to the whole clip, and the
 * position data returns to 0.
 */
package com.iqiyi.pizza.preview

internal class ResetPlaybackAction(private val activity: EditPreviewActivity) : () -> Unit {
    override fun invoke() {
        activity.filterStartPercent = 0f
        activity.filterEndPercent = 100f
        activity.editorPlayerController.stop()
        activity.editorPlayerController.setOutputClipTimeSpan(0, -1)
        activity.editorPlayerController.setOutputClipTimeSpan(activity.rangeStart, activity.rangeEnd)
        activity.editorPlayerController.start(true)
        activity.getViewModel().getCurrentPositionData().value = 0
    }
}
