package org.velreren.video.module.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the module framework's background work: on the pool that MMInitializer hands in, or on a
 * cached pool of its own until then. Delayed tasks wait on one scheduler thread.
 */
public final class ThreadUtils {

    public interface IThreadPool {
        void execute(Runnable runnable, String tag);
    }

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private static volatile IThreadPool threadPool;
    private static ExecutorService defaultPool;

    private ThreadUtils() {
    }

    public static void setThreadPool(IThreadPool pool) {
        threadPool = pool;
    }

    public static void execute(Runnable runnable, String tag) {
        IThreadPool pool = threadPool;
        if (pool != null) {
            pool.execute(runnable, tag);
        } else {
            getDefaultPool().execute(runnable);
        }
    }

    public static void execute(final Runnable runnable, long delayMs, final String tag) {
        SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                execute(runnable, tag);
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private static synchronized ExecutorService getDefaultPool() {
        if (defaultPool == null) {
            defaultPool = Executors.newCachedThreadPool();
        }
        return defaultPool;
    }
}
