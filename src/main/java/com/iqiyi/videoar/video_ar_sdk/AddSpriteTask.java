/*
 * Runnable that sends an add_sprite command with a sprite index and file path to the render
 * module, then wakes every thread waiting on the render module's monitor.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONObject;

/**
 * Adds sprite index to be drawn in current window
 */
class AddSpriteTask implements Runnable {

    final ARSession session;
    final int spriteIndex;
    final String path;

    AddSpriteTask(ARSession session, int index, String filePath) {
        this.session = session;
        this.spriteIndex = index;
        this.path = filePath;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("index", this.spriteIndex);
            json.put("path", this.path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The JSON is {"index":n,"path":p}; it is sent even if building it threw, in which case
        // keys may be missing.
        this.session.renderModule.handleCommand("add_sprite", json.toString());

        // notifyAll needs the render module's monitor held, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (this.session.renderModule) {
            this.session.renderModule.notifyAll();
        }
    }
}
