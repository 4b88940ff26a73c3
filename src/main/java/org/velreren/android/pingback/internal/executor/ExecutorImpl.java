/*
 * Thread pool built from a small fluent config, with a bounded FIFO work queue and named threads
 * from its own factory. Configs are filled in through chained setters and handed to the
 * constructor, which passes sizes, keep-alive, queue capacity and rejection handler straight to
 * ThreadPoolExecutor. Each submission logs the current queue length at verbose level before the
 * task is queued or run.
 */
package org.velreren.android.pingback.internal.executor;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Pingback executor. Wrapper of ThreadPoolExecutor.
 */
class ExecutorImpl extends ThreadPoolExecutor {
    private String threadName;
    private BlockingQueue<Runnable> queue;

    ExecutorImpl(PingbackExecutorConfig config) {
        // Standard pool rules apply: threads above coreSize start only once the queue of
        // queueCapacity is full, and the rejection handler runs only when both are exhausted or
        // the pool is shut down. A null rejectedHandler, which is the config default, makes this
        // constructor throw NullPointerException, so every config must set one.
        super(config.coreSize,
                config.maxSize,
                config.keepAliveSeconds,
                config.keepAliveUnit,
                new LinkedBlockingQueue<Runnable>(config.queueCapacity),
                new PingbackThreadFactory(config.threadName, config.highPriority),
                config.rejectedHandler);
        if (config.coreSize == 0) {
            // Lets idle threads end after the keep-alive time; the keep-alive must be above zero
            // or this call throws IllegalArgumentException.
            allowCoreThreadTimeOut(true);
        }
        this.threadName = config.threadName;
        queue = getQueue();
    }

    @Override
    public void execute(Runnable runnable) {
        // The size is read before the new task is added.
        PingbackLog.v("PingbackManager.ExecutorImpl", threadName, " Queue size: ", queue.size());

        super.execute(runnable);
    }

    static class PingbackExecutorConfig {
        private int coreSize = 1;
        private int maxSize = 1;
        private int keepAliveSeconds = 30;
        private TimeUnit keepAliveUnit = TimeUnit.SECONDS;
        private int queueCapacity = 1000;
        private boolean highPriority = false;
        private String threadName = "Pingback";
        private RejectedExecutionHandler rejectedHandler = null;

        PingbackExecutorConfig setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        PingbackExecutorConfig setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        PingbackExecutorConfig setQueueCapacity(int capacity) {
            this.queueCapacity = capacity;
            return this;
        }

        PingbackExecutorConfig setKeepAlive(int keepAliveSeconds, TimeUnit keepAliveUnit) {
            this.keepAliveSeconds = keepAliveSeconds;
            this.keepAliveUnit = keepAliveUnit;
            return this;
        }

        PingbackExecutorConfig setRejectedHandler(RejectedExecutionHandler handler) {
            this.rejectedHandler = handler;
            return this;
        }

        PingbackExecutorConfig setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        PingbackExecutorConfig setHighPriority(boolean highPriority) {
            this.highPriority = highPriority;
            return this;
        }
    }

    /**
     * Pingback thread factory.
     */
    private static class PingbackThreadFactory implements ThreadFactory {
        private int threadCount = 0;
        private String namePrefix = "PbThread-";
        private boolean highPriority;

        PingbackThreadFactory(String name, boolean highPriority) {
            if (!TextUtils.isEmpty(name)) {
                this.namePrefix = name;
            }
            this.highPriority = highPriority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named prefix-0, prefix-1 and so on; with a null or empty name the
            // default prefix gives PbThread--0.
            Thread t = new Thread(null, r, namePrefix + "-" + threadCount);
            ++threadCount;
            // High-priority pools get normal priority, and all others run at the lowest thread
            // priority.
            t.setPriority(highPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
            return t;
        }
    }
}
