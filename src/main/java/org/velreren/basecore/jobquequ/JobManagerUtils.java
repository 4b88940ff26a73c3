/*
 * Hands each runnable to one shared cached pool whose threads are daemons and so do not keep the
 * process alive. Idle threads are reused for later jobs, which is why the tag is applied as the
 * thread name at the start of each job rather than in the thread factory.
 */
package org.velreren.basecore.jobquequ;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs short background jobs, each on a pool thread named after the caller's tag.
 */
public final class JobManagerUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "JobManagerUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private JobManagerUtils() {
    }

    public static void postRunnable(final Runnable runnable, final String tag) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(tag);
                runnable.run();
            }
        });
    }
}
