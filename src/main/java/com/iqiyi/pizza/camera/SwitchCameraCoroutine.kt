/*
 * Switches between the front and back cameras. When not recording, it switches directly and saves
 * the presenter's new position. During recording, it clears the recording flag and pauses the
 * progress bar, waits for the given deferred switch to return the camera id, and saves that id. It
 * then restores the flag, refreshes the UI and resumes the bar.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.R
import com.iqiyi.pizza.camera.view.BreakProgressBar
import kotlinx.coroutines.Deferred

/**
 * 前后摄像头切换协程方法
 */
internal suspend fun awaitSwitchCamera(cameraActivity: CameraActivity, switchJob: Deferred<Int>) {
    if (!cameraActivity.isRecording) {
        cameraActivity.presenter.switchCamera()
        cameraActivity.cameraViewController.setCameraId(cameraActivity.presenter.getCameraPosition())
        return
    }

    cameraActivity.isRecording = false
    cameraActivity.findViewById<BreakProgressBar>(R.id.bpb_record_progress).pause()
    val id = switchJob.await()
    cameraActivity.cameraViewController.setCameraId(id)
    cameraActivity.isRecording = true
    cameraActivity.updateRecordUi()
    cameraActivity.findViewById<BreakProgressBar>(R.id.bpb_record_progress).resume()
}
