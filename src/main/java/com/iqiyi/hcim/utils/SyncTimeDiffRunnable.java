/*
 * Runnable that calls StandardTimeUtils.sync with the context it was given, so sync can run on its
 * own thread.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;

final class SyncTimeDiffRunnable implements Runnable {
    final Context context;

    SyncTimeDiffRunnable(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        StandardTimeUtils.sync(context);
    }
}
