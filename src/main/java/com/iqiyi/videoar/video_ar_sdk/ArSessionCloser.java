/*
 * Runnable that calls uninitializeGl on the given ARSession, on whichever thread runs it.
 */
package com.iqiyi.videoar.video_ar_sdk;

class ArSessionCloser
implements Runnable {
    final ARSession session;

    ArSessionCloser(ARSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.uninitializeGl();
    }
}
