/*
 * GL renderer callbacks that drive the session: each frame updates the FPS count and then draws
 * unless paused, a surface change may restart the preview, and surface creation sets up GL at the
 * view's current size.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.opengl.GLSurfaceView;

import app.device.DetectLogger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL renderer of the AR preview view.
 */
class ArRenderer implements GLSurfaceView.Renderer {

    final ARSession session;

    ArRenderer(ARSession session) {
        this.session = session;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // While paused, neither the FPS count nor drawing advances.
        if (this.session.paused) {
           return;
        }
        this.session.updateFps();
        this.session.drawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        DetectLogger.log(this.session.tag, "onSurfaceChanged");
        // Set on every surface change, before the resume check.
        this.session.resumeRequested = true;
        // previewResumable works as a one-shot: the preview restarts with the stored preset only
        // if it was previewing, and the flag is cleared either way so later surface changes do not
        // restart it again.
        if (this.session.previewResumable) {
            if (this.session.previewing) {
                this.session.startPreview(this.session.previewPreset);
            }
            this.session.previewResumable = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        DetectLogger.log(this.session.tag, "onSurfaceCreated");
        this.session.initializeGl(this.session.renderView.getWidth(), this.session.renderView.getHeight());
    }
}
