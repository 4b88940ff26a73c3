/*
 * Passes each recorder status string unchanged to the screen-capture session's callback, and drops
 * it when no callback is set.
 */
package com.iqiyi.videoar.video_ar_sdk;

/**
 * Forwards screen-capture recorder callbacks to the public observer.
 */
class ScreenStatsForwarder implements Recorder.RecordListener {

    final ScreenCaptureSession session;

    ScreenStatsForwarder(ScreenCaptureSession session) {
        this.session = session;
    }

    @Override
    public void onStatus(String status) {
        if (this.session.callback != null) {
            this.session.callback.OnStats(status);
        }
    }
}
