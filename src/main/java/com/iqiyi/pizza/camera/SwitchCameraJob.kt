/*
 * Switches the camera through the presenter and returns the resulting camera position.
 */
package com.iqiyi.pizza.camera

/**
 * 前后摄像头切换
 */
internal fun switchCameraJob(cameraActivity: CameraActivity): Int {
    cameraActivity.presenter.switchCamera()
    return cameraActivity.presenter.getCameraPosition()
}
