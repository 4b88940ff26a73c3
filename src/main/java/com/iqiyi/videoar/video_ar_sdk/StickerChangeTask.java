/*
 * Runnable that swaps stickers. It disables the current one if effect content is present, requests
 * the zip package, marks success in the caller's flag array when the reply's result is 1, and
 * applies the reply's sticker_action as the detector feature mask. It ends by waking threads
 * waiting on the render module, whether or not the change succeeded.
 */
package com.iqiyi.videoar.video_ar_sdk;

import app.device.DetectLogger;

import com.iqiyi.iig.shai.detect.DetectionManager;

import org.json.JSONObject;

/**
 * Switches the active sticker to the requested zip package and updates the detector's feature mask.
 */
class StickerChangeTask implements Runnable {

    final ARSession session;
    final String zipPath;
    final boolean[] succeed;

    StickerChangeTask(ARSession session, String zipPath, boolean[] succeed) {
        this.session = session;
        this.zipPath = zipPath;
        this.succeed = succeed;
    }

    @Override
    public void run() {
        if (this.session.effectContent != null)
            this.session.command("rm_disable_sticker", "{}");
        JSONObject json = new JSONObject();
        try {
            json.put("zip_path", this.zipPath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String response = this.session.command("rm_change_sticker", json.toString());

        DetectLogger.log(this.session.tag, "rm_change_sticker with ret value : " + response);
        // A reply that is not JSON or lacks result throws here, leaving succeed[0] unchanged and
        // the feature mask not updated.
        try {
            JSONObject result = new JSONObject(response);
            if (result.getInt("result") == 1) {
                this.succeed[0] = true;
            }

            // A missing sticker_action gives a mask of 0.
            long feature = result.optLong("sticker_action", 0L);
            DetectionManager.getInstance().setFeatureMask(feature);
            DetectLogger.log(this.session.tag, "dt_change_detect_action with ret value : " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on every path, so waiters are woken even after a failure.
        synchronized (this.session.renderModule) {
            this.session.renderModule.notifyAll();
        }
    }
}
