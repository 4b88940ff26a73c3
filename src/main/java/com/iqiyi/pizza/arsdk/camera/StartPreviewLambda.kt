/*
 * Starts the AR camera for an ARCameraPresenter. It marks the SDK initialized, opens the session
 * with face detection if it is closed, reapplies a stored camera position, starts a 1920x1080
 * preview, then sets display scale and autofocus, enabling the effect first when a path exists.
 * Exceptions are logged and swallowed.
 */
package com.iqiyi.pizza.arsdk.camera

import android.text.TextUtils
import com.iqiyi.iig.shai.detect.DetectFeature
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.videoar.video_ar_sdk.ARSession

internal class StartPreviewLambda(private val presenter: ARCameraPresenter): () -> Unit {

    override fun invoke() {
        try {
            // This is set first, so the flag stays true even if a later step throws.
            ARCameraPresenter.setSdkInitialized(true)
            if (!presenter.arSession.isOpen) {
                val detectFeatures = HashSet<DetectFeature>()
                detectFeatures.add(DetectFeature.QYAR_HUMAN_FACE_BASE)
                presenter.arSession.open(presenter.context, detectFeatures, null)
            }

            // A negative position means none is stored.
            if (presenter.cameraPosition >= 0) {
                presenter.setCameraPosition(presenter.cameraPosition)
            }

            val previewSucc = presenter.arSession.startPreview(ARSession.PreviewPresets.PreviewPreset_1920x1080)
            // cameraOpened stays false on a failed preview, so the resume and surface-created
            // paths will call startPreview again.
            if (previewSucc) presenter.cameraOpened = true
            LogFacade.cameraInfo("ARCameraPresenter", "startPreview: $previewSucc")

            if (presenter.filterIndex >= 0) {
                presenter.filterIndex = -1
            }

            // Both branches set scale mode 2 and autofocus; only the effect branch enables the
            // effect first.
            if (TextUtils.isEmpty(presenter.effectPath)) {
                presenter.arSession.setDisplayScaleMode(2)
                presenter.enableAutoFocus(true)
            } else {
                presenter.setEffectMode(true, presenter.effectPath!!)
                presenter.arSession.setDisplayScaleMode(2)
                presenter.enableAutoFocus(true)
            }
        } catch (e: Exception) {
            LogFacade.cameraDebug("ARCameraPresenter", "startPreview failed")
            e.printStackTrace()
        }

    }

}
