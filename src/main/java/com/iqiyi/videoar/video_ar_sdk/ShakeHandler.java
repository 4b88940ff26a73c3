/*
 * State listener that resets the interest-point state when the controller reports movement,
 * clearing the active and ready flags and zeroing the frame counter, and does nothing when it is
 * already inactive.
 */
package com.iqiyi.videoar.video_ar_sdk;

/**
 * Clears interest-point tracking when the device has moved.
 */
class ShakeHandler implements CameraController.CameraStateListener {

    final ARSession session;

    ShakeHandler(ARSession session) {
        this.session = session;
    }

    @Override
    public void onReady() {
        if (this.session.interestPointActive) {
            this.session.interestPointActive = false;
            this.session.frameReady = false;
            this.session.frameCounter = 0;
        }
    }
}
