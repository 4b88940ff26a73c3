/*
 * Sends background work through one replaceable static IThreadPool, which starts as a scheduled
 * executor. Callers pass an annotation string with each task to whichever pool is installed.
 */
package org.velreren.video.router.utils;

import android.support.annotation.Keep;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ThreadUtils {
    private static IThreadPool sThreadPool = new DefaultThreadPool();

    private ThreadUtils() {

    }

    public static void execute(Runnable runnable, String annotation) {
        sThreadPool.execute(runnable, annotation);
    }

    /**
     * A null argument is ignored, so a pool is always installed.
     */
    public static void setThreadPool(IThreadPool threadPool) {
        if (threadPool != null) {
            sThreadPool = threadPool;
        }
    }

    /**
     * The delay is passed to the pool as-is; the default pool reads it as milliseconds.
     */
    public static void execute(Runnable runnable, long delay, String annotation) {
        sThreadPool.execute(runnable, delay, annotation);
    }

    @Keep
    public interface IThreadPool {
        void execute(Runnable runnable, String annotation);

        void execute(Runnable runnable, long delay, String annotation);
    }

    @Keep
    public static class DefaultThreadPool implements IThreadPool {
        /**
         * Numbers worker threads from 1, giving names like "DefaultThreadPool#1", then "#2".
         */
        private final AtomicInteger index = new AtomicInteger(1);

        /**
         * The core pool size is zero, and tasks the executor refuses are logged as a warning and
         * not run.
         */
        private final ScheduledThreadPoolExecutor mExecutor =
                new ScheduledThreadPoolExecutor(0,
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                return new Thread(r, "DefaultThreadPool#" + index.getAndIncrement());
                            }
                        },
                        new RejectedExecutionHandler() {
                            @Override
                            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                                LogUtils.logWarning("DefaultThreadPool", "rejectedExecution");
                            }
                        });

        @Override
        public void execute(Runnable runnable, String annotation) {
            mExecutor.execute(runnable);
        }

        @Override
        public void execute(Runnable runnable, long delay, String annotation) {
            mExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }
}
