/*
 * Thread factory that gives every thread it creates the same fixed name and changes nothing else.
 */
package com.iqiyi.hcim.manager;

import java.util.concurrent.ThreadFactory;

final class HeartbeatThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "HeartbeatState-single");
    }
}
