/*
 * Produces unstarted threads that all share the name "PingbackStore-single" for the pingback
 * store's work.
 */
package com.iqiyi.hcim.manager;

import java.util.concurrent.ThreadFactory;

final class PingbackStoreThreadFactory implements ThreadFactory {

    PingbackStoreThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "PingbackStore-single");
    }
}
