package com.iqiyi.videoar.video_ar_sdk;

/**
 * Screen capture callback that ignores all stats.
 */
class NoOpScreenCallback implements ARSession.IARCallback {

    final ScreenCaptureSession session;

    NoOpScreenCallback(ScreenCaptureSession session) {
        this.session = session;
    }

    /**
     * Stats passed to this callback are discarded without any action.
     */
    @Override
    public void OnStats(String stats) {
    }
}
