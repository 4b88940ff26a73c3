/*
 * Creates unstarted threads that all carry the name "IMPingBack-single".
 */
package com.iqiyi.hcim.manager;

import java.util.concurrent.ThreadFactory;

class PingBackThreadFactory implements ThreadFactory {

    final IMPingBackManager manager;

    PingBackThreadFactory(IMPingBackManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "IMPingBack-single");
    }
}
