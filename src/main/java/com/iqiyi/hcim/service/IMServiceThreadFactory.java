/*
 * Creates daemon threads with one fixed name for the service's single init executor.
 */
package com.iqiyi.hcim.service;

import java.util.concurrent.ThreadFactory;

class IMServiceThreadFactory implements ThreadFactory {
    final IMService service;

    IMServiceThreadFactory(IMService service) {
        this.service = service;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread mThread = new Thread(r, "IMService-single");
        mThread.setDaemon(true);
        return mThread;
    }
}
