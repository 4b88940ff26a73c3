/*
 * Applies a seek given in percent by moving the timeline and telling the sticker view the matching
 * time.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds

internal class SeekProgressCoroutine(val activity: OverlayActivity, val progress: Double) {
    fun run() {
        val view = activity.findViewById<OverlayTimelineView>(ViewIds.overlay_timeline)
        // progress is given in percent
        view.setProgress((progress / 100).toFloat())
        // Example: 25 percent of a duration of 8000 gives 2000, truncated to Long below.
        val timestamp = (progress / 100) * activity.editorPlayerController.getDuration()
        val stickerView = activity.findViewById<StickerView>(ViewIds.effect_sticker)
        stickerView.onTimeChanged(timestamp.toLong())
    }
}
