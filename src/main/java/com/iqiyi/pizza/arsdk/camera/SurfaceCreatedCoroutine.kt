/*
 * Starts the presenter's preview once the surface exists, unless the camera is already open.
 */
package com.iqiyi.pizza.arsdk.camera

import com.iqiyi.pizza.util2.Logger2

internal fun startPreviewInSurfaceCreated(presenter: ARCameraPresenter) {
    if (!presenter.cameraOpened) {
        Logger2.info(ARCameraPresenter::class.java, "startPreview in surfaceCreated")
        presenter.startPreview()
    }
}
