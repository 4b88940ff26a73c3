/*
 * Autofocus callback with an empty handler, so a focus request made with it still runs but its
 * success or failure is discarded.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.hardware.Camera;

/**
 * Autofocus callback that ignores the result.
 */
class NoOpAutoFocusCallback implements Camera.AutoFocusCallback {

    final CameraController controller;

    NoOpAutoFocusCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
