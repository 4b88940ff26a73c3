/*
 * Creates a new thread for each runnable it is given, each named HCSender-mq.
 */
package com.iqiyi.hcim.core.im;

import java.util.concurrent.ThreadFactory;

class MqThreadFactory implements ThreadFactory {

    final HCSender sender;

    MqThreadFactory(HCSender sender) {
        this.sender = sender;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "HCSender-mq");
    }
}
