/*
 * Holds one process-wide cached thread pool, created when the class loads, that adds threads on
 * demand and is never shut down here.
 */
package org.velreren.video.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device-id library's shared background executor.
 */
public final class ExecutorUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ExecutorUtil() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
