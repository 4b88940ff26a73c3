/*
 * Gives the overlay timeline the view model's video models and the shared original frames as
 * thumbnails.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.cache2.MvDataObservable

internal class TimelineRefreshRunnable(private val activity: OverlayActivity) : Runnable {
    override fun run() {
        activity.findViewById<OverlayTimelineView>(ViewIds.overlay_timeline)
                .setVideoList(
                        activity.getViewModel()
                                .videoModels
                )
        // value!! throws if the original frames have not yet been published to MvDataObservable
        // when this runs.
        activity.findViewById<OverlayTimelineView>(ViewIds.overlay_timeline)
                .setThumbBitmaps(
                        MvDataObservable
                                .instance
                                .originFrames
                                .value!!
                )
    }
}
