/*
 * For screen capture, each new frame is marked available and drawn at once on the listener's
 * thread, but only after the session has an EGL surface; frames before that are ignored.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.SurfaceTexture;

/**
 * Redraws the screen-capture output when a new frame arrives.
 */
class ScreenFrameListener implements SurfaceTexture.OnFrameAvailableListener {

    final ScreenCaptureSession session;

    ScreenFrameListener(ScreenCaptureSession session) {
        this.session = session;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (this.session.eglSurface != null) {
            this.session.renderModule.onFrameAvailable();
            this.session.renderModule.drawFrame();
        }
    }
}
