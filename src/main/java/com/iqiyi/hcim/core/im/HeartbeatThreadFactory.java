/*
 * Thread factory that wraps each task in a new, unstarted thread, always named "Heartbeat-single".
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class HeartbeatThreadFactory implements ThreadFactory {
    final HCPing ping;

    HeartbeatThreadFactory(HCPing ping) {
        this.ping = ping;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "Heartbeat-single");
    }
}
