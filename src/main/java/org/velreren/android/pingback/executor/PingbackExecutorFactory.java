package org.velreren.android.pingback.executor;

import java.util.concurrent.Executor;

/**
 * Lets the app supply the executor for the library's miscellaneous work; null means the built-in pool.
 */
public interface PingbackExecutorFactory {
    Executor createExecutor();
}
