/*
 * Clears the record progress bar and sets the view controller's filter index LiveData back to 0,
 * notifying its observers.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.BreakProgressBar

/**
 * Action to reset record progress
 */
internal class RecordProgressResetAction(private val activity: SceneCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).reset()
        activity.viewController.filterIndexData.value = 0
    }
}
