/*
 * Thread factory that wraps each task in a new, unstarted thread, always named
 * "HCReceiver-single".
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class ReceiverThreadFactory implements ThreadFactory {
    final HCReceiver receiver;

    ReceiverThreadFactory(HCReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "HCReceiver-single");
    }
}
