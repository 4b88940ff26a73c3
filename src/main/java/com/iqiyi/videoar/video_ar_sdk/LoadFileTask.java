/*
 * Runnable that asks the session's render module to take a picture into the given file, on
 * whichever thread runs it.
 */
package com.iqiyi.videoar.video_ar_sdk;

import java.io.File;

/**
 * Takes a picture into the given file.
 */
class LoadFileTask implements Runnable {

    final ARSession session;
    final File file;

    LoadFileTask(ARSession session, File file) {
        this.session = session;
        this.file = file;
    }

    @Override
    public void run() {
        this.session.renderModule.takePicture(this.file);
    }
}
