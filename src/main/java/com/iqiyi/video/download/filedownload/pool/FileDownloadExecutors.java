/*
 * Builds named thread pools for file downloads: three shared cancelable pools created when the
 * class loads, plus fixed-size pools on demand, all made by NamedThreadFactory, which yields
 * numbered, non-daemon, normal-priority threads.
 */
package com.iqiyi.video.download.filedownload.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FileDownloadExecutors {

    public static final CancelableThreadPoolExecutor UNIVERSAL_DOWNLOAD_POOL = createCancelableThreadPool(4, Integer.MAX_VALUE, "UniversalDownloader");
    public static final CancelableThreadPoolExecutor EXCLUSIVE_DOWNLOAD_POOL = createCancelableThreadPool(4, Integer.MAX_VALUE, "ExclusiveDownloader");
    public static final CancelableThreadPoolExecutor SERIAL_DOWNLOAD_POOL = createCancelableThreadPool(4, Integer.MAX_VALUE, "SerialDownloader");

    public static synchronized CancelableThreadPoolExecutor createCancelableThreadPool(int corePoolSize, int maximumPoolSize, String poolName) {
        return new CancelableThreadPoolExecutor(corePoolSize, maximumPoolSize,
                10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(poolName));
    }

    public static ThreadPoolExecutor newFixedThreadPool(int size, String poolName) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 5L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(poolName));
        // Lets even core threads exit after 5 idle seconds, so an unused pool holds no threads and
        // restarts them, up to size, as tasks arrive.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Counter per factory, starting at 1, so the first thread of a pool is named like
         * FileDownloader-SerialDownloader1.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        /**
         * Read once when the factory is constructed, so threads join the group of the thread that
         * built the pool, not of a submitting thread.
         */
        private final ThreadGroup threadGroup = Thread.currentThread()
                .getThreadGroup();
        private final String poolName;

        NamedThreadFactory(String poolName) {
            this.poolName = FileDownloadUtils.getThreadPoolName(poolName);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // A stack size of 0 leaves the JVM default.
            Thread thread = new Thread(threadGroup, runnable, poolName
                    + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset here.
            if (thread.isDaemon())
                thread.setDaemon(false);
            if (thread.getPriority() != Thread.NORM_PRIORITY)
                thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
