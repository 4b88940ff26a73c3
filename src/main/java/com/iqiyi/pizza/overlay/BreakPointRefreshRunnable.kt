/*
 * Pushes the activity view model's video models into the break point view when run, so that view
 * shows the current video list.
 */
package com.iqiyi.pizza.overlay

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.BreakPointView

internal class BreakPointRefreshRunnable(private val activity: OverlayActivity) : Runnable {
    override fun run() {
        activity.findViewById<BreakPointView>(ViewIds.overlay_break_point)
                .setVideoList(
                        activity.getViewModel()
                                .videoModels
                )
    }
}
