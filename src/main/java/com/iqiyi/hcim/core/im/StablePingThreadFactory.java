/*
 * Thread factory that wraps each task in a new, unstarted thread, always named "stable-heartbeat".
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class StablePingThreadFactory implements ThreadFactory {
    final HCPing ping;
    StablePingThreadFactory(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "stable-heartbeat");
    }
}
