/*
 * Runs on QuillLogger's writer thread and creates the shared RotatingFileStore once, in the
 * external "Quill" directory with a limit of 9216. Writes are queued on the same thread, so lines
 * queued after initStore run after this task.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;

import java.io.File;

class QuillInitTask implements Runnable {
    final QuillLogger owner;
    final Context context;

    QuillInitTask(QuillLogger owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override public void run() {
        File directory = context.getExternalFilesDir("Quill");
        if (directory != null && QuillLogger.fileStore == null) {
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String filenamePrefix = directory.getAbsolutePath();
            QuillLogger.fileStore = new RotatingFileStore(filenamePrefix, 9216, new QuillFileFilter(this), new QuillFileFactory(this, directory));
        }
    }
}
