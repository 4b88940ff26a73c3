package com.iqiyi.videoar.video_ar_sdk;

/**
 * Forwards recorder status callbacks to the public ARSession observer.
 */
class StatsForwarder implements Recorder.RecordListener {

    final ARSession session;

    StatsForwarder(ARSession session) {
        this.session = session;
    }

    @Override
    public void onStatus(String status) {
        // Without a registered callback the recorder status is dropped.
        if (this.session.callback != null) {
            this.session.callback.OnStats(status);
        }
    }
}
