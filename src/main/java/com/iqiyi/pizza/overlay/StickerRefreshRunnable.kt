/*
 * Restores the view model's totals into the sticker view, resets that view to time 0, and adds the
 * same totals to the overlay timeline.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds

internal class StickerRefreshRunnable(private val activity: OverlayActivity) : Runnable {
    override fun run() {
        activity.findViewById<StickerView>(ViewIds.effect_sticker)
                .restoreStickers(activity.getViewModel().totals)
        activity.findViewById<StickerView>(ViewIds.effect_sticker).onTimeChanged(0)
        activity.findViewById<OverlayTimelineView>(ViewIds.overlay_timeline)
                .addTotals(
                        activity.getViewModel()
                                .totals
                )
    }
}
