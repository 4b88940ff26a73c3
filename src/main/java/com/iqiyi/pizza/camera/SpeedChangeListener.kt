/*
 * Applies a chosen speed level to the camera activity. It stores the level, asks the presenter for
 * the filter name that matches it, sets the record progress bar's speed and reports the change.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.BreakProgressBar
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.statistics.PingbackReporter

internal class SpeedChangeListener(private val activity: CameraActivity) : (Int) -> Unit {

    override fun invoke(speedLevel: Int) {
        LogFacade.cameraVerbose("CameraActivity", "set speed level: $speedLevel")
        activity.speedLevel = speedLevel
        activity.presenter.getFilterName(activity.filterOf(activity.speedLevel))
        activity.findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).setSpeed(activity.speedLevel)
        // The reported value is the level minus one, so level 3 is sent as "2".
        PingbackReporter.reportShootFeature("change_speed", (activity.speedLevel - 1).toString())
    }
}
