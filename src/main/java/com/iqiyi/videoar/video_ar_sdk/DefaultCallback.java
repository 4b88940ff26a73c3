package com.iqiyi.videoar.video_ar_sdk;

import app.device.DetectLogger;

/**
 * The session's callback until the caller sets its own: stats are only logged.
 */
class DefaultCallback implements ARSession.IARCallback {

    final ARSession session;

    DefaultCallback(ARSession session) {
        this.session = session;
    }

    @Override
    public void OnStats(String info) {
        DetectLogger.info(this.session.tag, "OnStats: " + info);
    }
}
