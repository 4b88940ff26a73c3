/*
 * Gives every thread it creates the same fixed name for the broadcast executor.
 */
package com.iqiyi.hcim.service;

import java.util.concurrent.ThreadFactory;

/**
 * 接收广播处理的线程工厂。
 */
final class BroadcastThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "BroadcastCenter-single");
    }
}
