/*
 * Declares getters for the IO, callback, background, serial and main executors, plus a
 * ThreadPoolExecutor.
 */
package org.velreren.net.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public interface INetworkExecutor {
    Executor getIoExecutor();

    Executor getCallbackExecutor();

    Executor getBackgroundExecutor();

    ThreadPoolExecutor getThreadPoolExecutor();

    Executor getSerialExecutor();

    Executor getMainExecutor();
}
