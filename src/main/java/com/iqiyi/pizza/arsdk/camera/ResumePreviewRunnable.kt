/*
 * Restarts the presenter's camera preview, as logged for onResume.
 */
package com.iqiyi.pizza.arsdk.camera

import com.iqiyi.pizza.util2.Logger2

internal class ResumePreviewRunnable(private val presenter: ARCameraPresenter) : Runnable {

    override fun run() {
        // An unopened camera on a ready surface gets a full start, and the method returns so
        // resumePreview is skipped.
        if (!presenter.cameraOpened && presenter.surfaceReady) {
            Logger2.info(ARCameraPresenter::class.java, "startPreview in onResume")
            presenter.startPreview()
            return
        }

        // Otherwise only a paused preview resumes.
        if (presenter.paused) {
            presenter.resumePreview()
        }
    }
}
