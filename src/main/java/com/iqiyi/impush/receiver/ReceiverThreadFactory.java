/*
 * Creates plain threads named im-push-receiver-single for the receiver's executor.
 */
package com.iqiyi.impush.receiver;

import java.util.concurrent.ThreadFactory;

final class ReceiverThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "im-push-receiver-single");
    }
}
