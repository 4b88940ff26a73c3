package com.iqiyi.videoar.video_ar_sdk;

/**
 * Hands the recorder's status (capture length) on to the session's callback.
 */
class CaptureListener implements VideoRecorder.RecordListener {

    final ARSession session;

    CaptureListener(ARSession session) {
        this.session = session;
    }

    @Override
    public void onStatus(String status) {
        if (this.session.callback != null) {
            this.session.callback.OnStats(status);
        }
    }
}
