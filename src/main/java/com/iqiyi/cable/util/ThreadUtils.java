/*
 * Runs background work on a pool obtained once from CableInitializer and posts work to the main
 * looper. The pool is created lazily on the first execute, under double-checked locking. Default
 * is a pool implementation with no core threads, an unbounded thread limit and a 60-second idle
 * timeout. Its SynchronousQueue hands each task straight to a thread, starting a new numbered
 * thread whenever none is idle. Rejected tasks are only logged.
 */
package com.iqiyi.cable.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.iqiyi.cable.CableInitializer;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    /**
     * Bound to the main looper when the class loads. runOnUiThread always posts, so even a call
     * from the UI thread runs the runnable later, not inline.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * volatile so a pool assigned on one thread is fully visible to threads that read it without
     * locking.
     */
    private static volatile CableInitializer.IThreadPool threadPool = null;

    private static CableInitializer.IThreadPool getThreadPool() {
        // The unlocked check skips the lock after the first creation. The check inside the lock
        // stops two racing threads from both calling initThreadPool.
        if (threadPool == null) {
            synchronized (ThreadUtils.class) {
                if (threadPool == null) {
                    threadPool = CableInitializer.getInitializer().initThreadPool();
                }
            }
        }
        return threadPool;
    }

    private ThreadUtils() {

    }

    public static void execute(Runnable runnable, String name) {
        getThreadPool().execute(runnable, name);
    }

    public static boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Default implements CableInitializer.IThreadPool {

        /**
         * Starts at 1, so threads are named "ThreadUtils.Default#1", "#2", and so on.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        /**
         * With zero core threads and a SynchronousQueue, idle threads die after 60 seconds and the
         * pool can shrink to none; nothing is queued.
         */
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), //直接在线程池中运行
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r, "ThreadUtils.Default#" + threadNumber.getAndIncrement());
                    }
                },
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // A rejected task is logged and then dropped; it never runs.
                        CableLog.warn("ThreadPool", "rejectedExecution");
                    }
                });

        @Override
        public void execute(Runnable runnable, String name) {
            executor.execute(runnable);
        }
    }
}
