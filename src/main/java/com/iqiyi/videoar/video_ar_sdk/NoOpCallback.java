package com.iqiyi.videoar.video_ar_sdk;

/**
 * Session callback that ignores all stats.
 */
class NoOpCallback implements ARSession.IARCallback {

    final ARSession session;

    NoOpCallback(ARSession session) {
        this.session = session;
    }

    /**
     * Stats passed to this callback are discarded without any action.
     */
    @Override
    public void OnStats(String stats) {
    }
}
