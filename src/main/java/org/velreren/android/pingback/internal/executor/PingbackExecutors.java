/*
 * Holds one lazily built pool per kind of work: request sending, scheduling, database writes,
 * high-priority, per-process and miscellaneous, each created on first request under the class
 * lock. Sizes for the request, database and process pools derive from the CPU count, clamped once
 * into poolSize. Rejection handlers form a fallback chain. The built-in pools other than the
 * database one save rejected pingback batches through the database pool, and the database pool
 * reports what it drops. The shared dataSource is the save target for those fallbacks.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.executor.PingbackExecutorFactory;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * Thread pool helper.
 */
class PingbackExecutors {
    private static volatile ThreadPoolExecutor requestExecutor;
    private static volatile ThreadPoolExecutor schedulerExecutor;
    private static volatile ThreadPoolExecutor dbExecutor;
    private static volatile ThreadPoolExecutor highPriorityExecutor;
    private static volatile ThreadPoolExecutor processExecutor;
    private static volatile Executor miscExecutor;
    /**
     * Read by the rejection handlers as the save target; while it is null, their saves return
     * without storing anything.
     */
    private static PingbackDataSource dataSource;

    /**
     * Stays -1 until initPoolSize runs; it is only computed from config builders, which are only
     * called inside the synchronized getters.
     */
    private static int poolSize = -1;
    private static PingbackExecutorFactory executorFactory;

    private static final RejectedExecutionHandler saveRejectedHandler
            = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PingbackLog.d("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks.");
            // Tasks that are not PingbackRunnable carry no pingbacks to recover and are dropped
            // silently.
            if (!(r instanceof PingbackRunnable)) {
                return;
            }
            // The save itself is queued on the database pool, so a full database pool turns this
            // into a reported loss.
            PingbackExecutorUtil.saveToDatabase(((PingbackRunnable) r).getPingbacks(), dataSource);
        }
    };

    private static final RejectedExecutionHandler rejectedHandlerWithoutPreprocess
            = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PingbackLog.d("PingbackManager.PingbackExecutorFactory",
                    "Rejected: saving rejected pingbacks (without preprocess).");
            if (!(r instanceof PingbackRunnable)) {
                return;
            }

            List<Pingback> pingbacks = ((PingbackRunnable) r).getPingbacks();
            if (pingbacks == null || pingbacks.isEmpty()) {
                return;
            }

            // These tasks were rejected before running, so params are applied here before the
            // batch is stored.
            for (Pingback pingback : pingbacks) {
                pingback.applyParams();
            }
            PingbackExecutorUtil.saveToDatabase(pingbacks, dataSource);
        }
    };

    private PingbackExecutors() {}

    static ThreadPoolExecutor getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (dbExecutor == null) {
                    // Every getter uses the same double-checked pattern; the fields are volatile
                    // so other threads see a fully built pool.
                    dbExecutor = new ExecutorImpl(createDbConfig());
                }
            }
        }

        return dbExecutor;
    }

    static ThreadPoolExecutor getHighPriorityExecutor() {
        if (highPriorityExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (highPriorityExecutor == null) {
                    highPriorityExecutor = new ExecutorImpl(createHighPriorityConfig());
                }
            }
        }

        return highPriorityExecutor;
    }

    static Executor getMiscExecutor() {
        if (miscExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (miscExecutor == null) {
                    // A pool from executorFactory, when set and non-null, is used in place of the
                    // built-in one; the built-in pool is only a fallback.
                    if (executorFactory != null) {
                        miscExecutor = executorFactory.createExecutor();
                    }

                    if (miscExecutor == null) {
                        miscExecutor = new ExecutorImpl(createMiscConfig());
                    }
                }
            }
        }

        return miscExecutor;
    }

    static ThreadPoolExecutor getProcessExecutor() {
        if (processExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (processExecutor == null) {
                    processExecutor = new ExecutorImpl(createProcessConfig());
                }
            }
        }

        return processExecutor;
    }

    static ThreadPoolExecutor getSchedulerExecutor() {
        if (schedulerExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (schedulerExecutor == null) {
                    schedulerExecutor = new ExecutorImpl(createSchedulerConfig());
                }
            }
        }

        return schedulerExecutor;
    }

    static ThreadPoolExecutor getRequestExecutor() {
        if (requestExecutor == null) {
            synchronized (PingbackExecutors.class) {
                if (requestExecutor == null) {
                    requestExecutor = new ExecutorImpl(createRequestConfig());
                }
            }
        }

        return requestExecutor;
    }

    private static ExecutorImpl.PingbackExecutorConfig createDbConfig() {
        initPoolSize();

        // With 4 or more CPUs this gives 4 core and 6 max threads; the extra threads appear only
        // when the 10000-slot queue is full.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(poolSize)
                .setMaxSize(poolSize + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbDb")
                .setQueueCapacity(10000)
                .setRejectedHandler(new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // This handler cannot fall back to the database, since this is the
                        // database pool, so the loss is reported instead.
                        String msg = "";
                        RejectedExecutionException throwable = new RejectedExecutionException();
                        if (r instanceof PingbackRunnable) {
                            StringBuilder builder = new StringBuilder();
                            List<Pingback> pingbacks = ((PingbackRunnable) r).getPingbacks();
                            // A PingbackRunnable with a null list is still reported, but with an
                            // empty message.
                            if (pingbacks != null) {
                                builder.append("Pingback lost ");
                                builder.append(pingbacks.size());
                            }

                            msg = builder.toString();
                            PingbackBizExceptionUtils.report("PM_PingbackDropped", msg,
                                    throwable, true);
                        }

                        if (PingbackLog.isDebug()) {
                            // In debug builds the exception escapes from execute into the caller;
                            // outside debug the task is simply dropped after any report.
                            throw new PingbackRuntimeException(msg, throwable);
                        }
                    }
                });
    }

    private static ExecutorImpl.PingbackExecutorConfig createHighPriorityConfig() {
        // Core size 0 with max 1 means at most one worker, started on demand and ended after 30
        // idle seconds.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(0)
                .setMaxSize(1)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbHigh")
                .setHighPriority(true)
                .setQueueCapacity(3000)
                .setRejectedHandler(saveRejectedHandler);
    }

    private static ExecutorImpl.PingbackExecutorConfig createMiscConfig() {
        // Fixed at two threads regardless of CPU count.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(2)
                .setMaxSize(2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbMisc")
                .setQueueCapacity(3000)
                .setRejectedHandler(saveRejectedHandler);
    }

    private static ExecutorImpl.PingbackExecutorConfig createProcessConfig() {
        initPoolSize();

        // Max is poolSize, which is never below 2 after clamping, so it cannot fall under the core
        // size of 2, which ThreadPoolExecutor would reject.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(2)
                .setMaxSize(poolSize)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbProcess")
                .setQueueCapacity(3000)
                .setRejectedHandler(rejectedHandlerWithoutPreprocess);
    }

    private static ExecutorImpl.PingbackExecutorConfig createSchedulerConfig() {
        // A single thread, so scheduled tasks run one at a time in submission order.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(1)
                .setMaxSize(1)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbScheduler")
                .setQueueCapacity(3000)
                .setRejectedHandler(saveRejectedHandler);
    }

    private static ExecutorImpl.PingbackExecutorConfig createRequestConfig() {
        initPoolSize();

        // Sized like the database pool, so 2 CPUs give 2 core and 4 max threads, but this queue
        // holds only 3000 tasks.
        return new ExecutorImpl.PingbackExecutorConfig()
                .setCoreSize(poolSize)
                .setMaxSize(poolSize + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbReq")
                .setQueueCapacity(3000)
                .setRejectedHandler(saveRejectedHandler);
    }

    private static void initPoolSize() {
        if (poolSize <= 0) {
            // Find number of available CPUs.
            int num = Runtime.getRuntime().availableProcessors();
            // Clamps to the range 2 to 4, so 1 CPU gives 2 and 8 CPUs give 4.
            if (num < 2) {
                num = 2;
            } else if (num > 4) {
                num = 4;
            }
            poolSize = num;
        }
    }

    /**
     * Should be set before any pool rejects work; until then, rejected pingbacks are not stored.
     */
    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutors.dataSource = dataSource;
    }
}
