/*
 * Runnable that sends rm_disable_sticker with an empty JSON object through the session, stores the
 * reply in slot 0 of the caller's array, logs it, and then wakes all waiters on the render module.
 */
package com.iqiyi.videoar.video_ar_sdk;

import app.device.DetectLogger;

/**
 * Disables the current sticker and wakes threads waiting on the render module.
 */
class DisableStickerTask implements Runnable {

    final ARSession session;
    final String[] result;

    DisableStickerTask(ARSession session, String[] result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public void run() {
        this.result[0] = this.session.command("rm_disable_sticker", "{}");
        DetectLogger.log(this.session.tag, "rm_change_sticker with ret value : " + this.result[0]);
        // The reply is written before notifyAll, so a woken waiter that reacquires the monitor
        // sees it.
        synchronized (this.session.renderModule) {
            this.session.renderModule.notifyAll();
        }
    }
}
