/*
 * Moves the overlay timeline to playback progress given in percent; unlike the seek path, it
 * leaves stickers unchanged.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds

internal class VideoProgressCoroutine(val activity: OverlayActivity, val progress: Double) {
    fun run() {
        val view = activity.findViewById<OverlayTimelineView>(ViewIds.overlay_timeline)
        // progress is given in percent
        view.setProgress((progress / 100).toFloat())
    }
}
