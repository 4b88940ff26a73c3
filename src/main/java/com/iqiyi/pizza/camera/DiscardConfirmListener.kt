/*
 * Handles the confirm button of the discard dialog. It clears the recorded segments from the
 * progress bar, clears the segment files through cameraViewController, then exits the camera. It
 * ignores which button was pressed.
 */
package com.iqiyi.pizza.camera

import android.content.DialogInterface
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.camera.view.BreakProgressBar

/**
 * 退出拍摄确认框点击Listener
 *
 */
internal class DiscardConfirmListener(private val activity: CameraActivity) :
        DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        (activity.getCachedView(ViewIds.bpb_record_progress) as BreakProgressBar).clearAll()
        activity.cameraViewController.clearSegmentFiles()
        activity.exitCamera()
    }
}
