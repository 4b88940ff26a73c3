/*
 * Creates a new thread for each runnable it is given, each named HCSender-single, so these threads
 * are easy to tell apart.
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class SingleThreadFactory implements ThreadFactory {

    final HCSender sender;

    SingleThreadFactory(HCSender sender) {
        this.sender = sender;
    }

    @Override
    public Thread newThread(Runnable r) {

        return new Thread(r, "HCSender-single");
    }
}
