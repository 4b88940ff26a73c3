package com.iqiyi.videoar.video_ar_sdk;

import android.view.SurfaceHolder;

import app.device.DetectLogger;

/**
 * Logs lifecycle callbacks of the preview surface and clears the resume flag once it is destroyed.
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final ARSession session;

    SurfaceCallback(ARSession session) {
        this.session = session;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DetectLogger.log(this.session.tag, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DetectLogger.log(this.session.tag, "surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DetectLogger.log(this.session.tag, "surfaceDestroyed");
        // Reset when the surface goes away; ArRenderer.onSurfaceChanged sets it to true again once
        // a new surface is sized.
        this.session.resumeRequested = false;
    }
}
