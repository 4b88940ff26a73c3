/*
 * Lazily creates four shared thread pools: request, scheduler, database and misc. Each is built
 * once under the class lock, using double-checked locking on a volatile field. The request and
 * database pools are sized from the CPU count, clamped to 2–4 core threads plus 2 extra; the
 * scheduler has one thread and the misc pool two. Except in the database pool, a rejected
 * PingbackRunnable has its pingbacks saved through the data source given to setDataSource. The
 * database pool instead reports dropped pingbacks, and throws when debug logging is on.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

class PingbackExecutorFactory {
    private static volatile ThreadPoolExecutor requestExecutor;
    private static volatile ThreadPoolExecutor schedulerExecutor;
    private static volatile ThreadPoolExecutor dbExecutor;
    private static volatile ThreadPoolExecutor miscExecutor;
    /**
     * Stays -1 until computePoolSize runs, then is cached so the request and database pools use
     * the same count.
     */
    private static int poolSize = -1;
    private static final RejectedExecutionHandler rejectionHandler;
    /**
     * Read by the shared rejection handler at the moment of rejection, so a later setDataSource
     * call also applies to pools that already exist.
     */
    private static PingbackDataSource dataSource;

    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutorFactory.dataSource = dataSource;
    }

    private PingbackExecutorFactory() {
    }

    @NonNull
    static ThreadPoolExecutor getRequestExecutor() {
        // The unlocked first check keeps the common path free of locking; volatile makes the fully
        // built executor visible to other threads.
        if (requestExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (requestExecutor == null) {
                    requestExecutor = new PingbackExecutorImpl(buildRequestConfig());
                }
            }
        }

        return requestExecutor;
    }

    @NonNull
    static ThreadPoolExecutor getSchedulerExecutor() {
        if (schedulerExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (schedulerExecutor == null) {
                    schedulerExecutor = new PingbackExecutorImpl(buildSchedulerConfig());
                }
            }
        }

        return schedulerExecutor;
    }

    @NonNull
    static ThreadPoolExecutor getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (dbExecutor == null) {
                    dbExecutor = new PingbackExecutorImpl(buildDbConfig());
                }
            }
        }

        return dbExecutor;
    }

    @NonNull
    static ThreadPoolExecutor getMiscExecutor() {
        if (miscExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (miscExecutor == null) {
                    miscExecutor = new PingbackExecutorImpl(buildMiscConfig());
                }
            }
        }

        return miscExecutor;
    }

    private static void computePoolSize() {
        // Available processors clamped to 2–4: for example, 1 CPU gives 2, 3 gives 3, and 8 gives
        // 4.
        if (poolSize <= 0) {
            int size = Runtime.getRuntime().availableProcessors();
            if (size < 2) {
                size = 2;
            } else if (size > 4) {
                size = 4;
            }

            poolSize = size;
        }

    }

    private static PingbackExecutorImpl.PingbackExecutorConfig buildRequestConfig() {
        computePoolSize();
        // With a LinkedBlockingQueue of 3000, threads beyond the core count start only once the
        // queue is full, up to poolSize + 2. Any further task goes to rejectionHandler.
        return (new PingbackExecutorImpl.PingbackExecutorConfig()).setCorePoolSize(poolSize).setMaximumPoolSize(poolSize + 2).setKeepAliveTime(30, TimeUnit.SECONDS).setThreadName("PbReq").setQueueCapacity(3000).setRejectionHandler(rejectionHandler);
    }

    private static PingbackExecutorImpl.PingbackExecutorConfig buildSchedulerConfig() {
        return (new PingbackExecutorImpl.PingbackExecutorConfig()).setCorePoolSize(1).setMaximumPoolSize(1).setKeepAliveTime(30, TimeUnit.SECONDS).setThreadName("PbScheduler").setQueueCapacity(3000).setRejectionHandler(rejectionHandler);
    }

    private static PingbackExecutorImpl.PingbackExecutorConfig buildMiscConfig() {
        return (new PingbackExecutorImpl.PingbackExecutorConfig()).setCorePoolSize(2).setMaximumPoolSize(2).setKeepAliveTime(30, TimeUnit.SECONDS).setThreadName("PbMisc").setQueueCapacity(3000).setRejectionHandler(rejectionHandler);
    }

    private static PingbackExecutorImpl.PingbackExecutorConfig buildDbConfig() {
        computePoolSize();
        // Uses a 10000-task queue and its own handler, so rejected database work is reported
        // rather than saved back to the database.
        return (new PingbackExecutorImpl.PingbackExecutorConfig()).setCorePoolSize(poolSize).setMaximumPoolSize(poolSize + 2).setKeepAliveTime(30, TimeUnit.SECONDS).setThreadName("PbDb").setQueueCapacity(10000).setRejectionHandler(new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                RejectedExecutionException e = new RejectedExecutionException();
                // For a task that is not a PingbackRunnable, the message stays empty and nothing
                // is reported.
                String message = "";
                if (r instanceof PingbackRunnable) {
                    StringBuilder messageSB = new StringBuilder();
                    List<Pingback> pingbacks = ((PingbackRunnable) r).getPingbacks();
                    if (pingbacks != null) {
                        messageSB.append("Pingback lost ").append(pingbacks.size());
                    }

                    message = messageSB.toString();
                    PingbackBizExceptionUtils.report("PM_PingbackDropped", message, e, true);
                }

                // In debug mode, the rejection reaches the caller of execute as a
                // RuntimeException.
                if (PingbackLog.isDebug()) {
                    throw new RuntimeException(message, e);
                }
            }
        });
    }

    static {
        // Shared by the request, scheduler and misc pools. A rejected task that is not a
        // PingbackRunnable is discarded after the log line.
        rejectionHandler = new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                PingbackLog.v("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks.");
                if (r instanceof PingbackRunnable) {
                    PingbackExecutorUtil.saveToDatabase(((PingbackRunnable)r).getPingbacks(), PingbackExecutorFactory.dataSource);
                }

            }
        };
    }
}
