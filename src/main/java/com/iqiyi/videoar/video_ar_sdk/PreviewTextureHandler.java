/*
 * Render-module listener: a preview_texture_changed message restarts the camera preview on the
 * module's current surface texture, and any other message goes to the session callback.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.graphics.SurfaceTexture;

import app.device.DetectLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Restarts the preview on a new texture when the renderer reports one; forwards other stats.
 */
class PreviewTextureHandler implements RenderModule.CommandListener {

    final ARSession session;

    PreviewTextureHandler(ARSession session) {
        this.session = session;
    }

    @Override
    public void onStats(String stats) {
        try {
            JSONObject json = new JSONObject(stats);
            if (json.has("preview_texture_changed")) {
                // A texture change while the camera is closed does nothing.
                if (this.session.cameraController.isCameraOpen()) {
                    // The preview is stopped before restarting with the stored preset; the texture
                    // is read before startPreview, and the frame listener is attached afterwards
                    // even if startPreview returned false.
                    this.session.cameraController.stopPreview();
                    SurfaceTexture surfaceTexture = this.session.renderModule.getSurfaceTexture();
                    boolean started = this.session.startPreview(this.session.previewPreset);
                    DetectLogger.log(this.session.tag, "StartPreview in OnStats with retvalue :" + started);
                    this.session.setFrameAvailableListener(surfaceTexture);
                }
            } else if (this.session.callback != null) {
                this.session.callback.OnStats(stats);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
