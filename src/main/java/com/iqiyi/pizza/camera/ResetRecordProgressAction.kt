/*
 * Removes the latest recorded segment from the progress bar, then passes the activity's record
 * duration to the view model.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.BreakProgressBar

class ResetRecordProgressAction(private val activity: CameraActivity) : () -> Unit {

    override fun invoke() {
        activity.findViewById<BreakProgressBar>(ViewIds.bpb_record_progress).undoLastBreakPoint()
        CameraActivity.getCameraViewModel(activity).updateRecordDuration(CameraActivity.getRecordDuration(activity))
        // Record buttons are refreshed only outside co-shoot mode.
        if (!CameraActivity.isFromCoShoot(activity)) {
            CameraActivity.updateRecordButtons(activity)
        }
    }
}
