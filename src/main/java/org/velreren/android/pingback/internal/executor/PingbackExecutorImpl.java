/*
 * A ThreadPoolExecutor built from a fluent PingbackExecutorConfig. It uses a bounded
 * LinkedBlockingQueue of the configured capacity, minimum-priority named threads and the
 * configured rejection handler. execute logs the current queue length before passing the task to
 * the standard pool logic.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class PingbackExecutorImpl extends ThreadPoolExecutor {
    private String threadName;
    private BlockingQueue<Runnable> queue;

    PingbackExecutorImpl(@NonNull PingbackExecutorConfig config) {
        // The config's default rejectionHandler is null, which makes the ThreadPoolExecutor
        // constructor throw NullPointerException, so every config needs a handler set.
        super(config.corePoolSize, config.maximumPoolSize, (long)config.keepAliveTime, config.keepAliveUnit, new LinkedBlockingQueue(config.queueCapacity), new PingbackExecutorImpl.PingbackThreadFactory(config.threadName), config.rejectionHandler);
        this.threadName = config.threadName;
        // getQueue returns the queue passed to super; it is cached for the log line in execute.
        this.queue = this.getQueue();
    }

    public void execute(Runnable command) {
        // The size is read before the command is queued, so it does not count this command.
        PingbackLog.d("PingbackManager.ExecutorImpl", this.threadName, " Queue size: ", this.queue.size());
        super.execute(command);
    }

    private static class PingbackThreadFactory implements ThreadFactory {
        /**
         * Only touched inside the synchronized newThread, so threads created concurrently still
         * get distinct suffixes.
         */
        private int threadCount = 0;
        private String namePrefix = "PbThread-";

        PingbackThreadFactory(String namePrefix) {
            if (!TextUtils.isEmpty(namePrefix)) {
                this.namePrefix = namePrefix;
            }

        }

        public synchronized Thread newThread(@NonNull Runnable r) {
            // Names come out as prefix-0, prefix-1 and so on, for example PbReq-0. A null group
            // makes Thread pick its group from the security manager or the creating thread.
            Thread thread = new Thread((ThreadGroup)null, r, this.namePrefix + "-" + this.threadCount);
            ++this.threadCount;
            // Minimum priority makes pool threads yield the CPU to higher-priority threads.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    }

    static class PingbackExecutorConfig {
        private int corePoolSize = 1;
        private int maximumPoolSize = 1;
        private int keepAliveTime = 30;
        private TimeUnit keepAliveUnit;
        private int queueCapacity;
        private String threadName;
        private RejectedExecutionHandler rejectionHandler;

        /**
         * Defaults: 1 core and 1 maximum thread, a 30-second keep-alive, a queue of 1000, the name
         * Pingback, and no rejection handler.
         */
        PingbackExecutorConfig() {
            this.keepAliveUnit = TimeUnit.SECONDS;
            this.queueCapacity = 1000;
            this.threadName = "Pingback";
            this.rejectionHandler = null;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setMaximumPoolSize(int maximumPoolSize) {
            this.maximumPoolSize = maximumPoolSize;
            return this;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setKeepAliveTime(int keepAliveTime, TimeUnit keepAliveUnit) {
            this.keepAliveTime = keepAliveTime;
            this.keepAliveUnit = keepAliveUnit;
            return this;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setQueueCapacity(int queueCapacity) {
            this.queueCapacity = queueCapacity;
            return this;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setRejectionHandler(RejectedExecutionHandler rejectionHandler) {
            this.rejectionHandler = rejectionHandler;
            return this;
        }

        PingbackExecutorImpl.PingbackExecutorConfig setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }
    }
}
