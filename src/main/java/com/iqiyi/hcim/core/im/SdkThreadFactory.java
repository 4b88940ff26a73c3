/*
 * Thread factory that names its threads "HCSDK-1", "HCSDK-2" and so on, logging each name.
 */
package com.iqiyi.hcim.core.im;

import com.iqiyi.hcim.utils.L;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class SdkThreadFactory implements ThreadFactory {
    final HCSDK sdk;
    private final AtomicInteger threadCounter;

    SdkThreadFactory(HCSDK sdk) {
        this.sdk = sdk;
        this.threadCounter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable r) {
        StringBuilder tName = new StringBuilder("HCSDK-");
        // getAndIncrement is atomic, so concurrent calls never share a number: the first thread
        // gets 1 and the next gets 2.
        tName.append(threadCounter.getAndIncrement());
        L.d("HCSDK newThread: " + tName);
        return new Thread(r, tName.toString());
    }

}
