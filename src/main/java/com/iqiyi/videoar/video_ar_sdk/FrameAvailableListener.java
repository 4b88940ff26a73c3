/*
 * On each new camera frame, tells the render module a frame is ready and then asks the view to
 * render, so the GL thread draws it.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.SurfaceTexture;

/**
 * Notifies the renderer when a fresh camera frame is available.
 */
class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {

    final ARSession session;

    FrameAvailableListener(ARSession session) {
        this.session = session;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Each target is null-checked on its own, so frames that arrive before setup are dropped
        // without error.
        if (this.session.renderModule != null) {
            this.session.renderModule.onFrameAvailable();
        }

        if(this.session.renderView != null){
            this.session.renderView.requestRender();
        }
    }
}
