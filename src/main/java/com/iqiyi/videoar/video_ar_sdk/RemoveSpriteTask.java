/*
 * Runnable that sends remove_sprite with {"index":n} to the render module and then wakes all
 * threads waiting on the module's monitor.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONObject;

/**
 * Removes sprite index to be drawn in current window
 */
class RemoveSpriteTask implements Runnable {

    final ARSession session;
    final int spriteIndex;

    RemoveSpriteTask(ARSession session, int index) {
        this.session = session;
        this.spriteIndex = index;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("index", this.spriteIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent even if building the JSON threw.
        this.session.renderModule.handleCommand("remove_sprite", json.toString());
        // The monitor must be held for notifyAll; threads blocked in wait on the module resume
        // after this.
        synchronized (this.session.renderModule) {
            this.session.renderModule.notifyAll();
        }
    }
}
