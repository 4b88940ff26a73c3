/*
 * Static entry points that route work to the named pools in PingbackExecutors. Sending and saving
 * wrap their lists in PingbackRunnable, so a pool that rejects the task can still pull the
 * pingbacks out in its rejection handler. The data source set here is the one those handlers save
 * rejected pingbacks into, so it should be set before pools start rejecting work.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.sender.SenderCallback;
import org.velreren.android.pingback.internal.sender.SenderFactory;

/**
 * Helper class for easier thread pool access.
 */
public class PingbackExecutorUtil {
    private PingbackExecutorUtil() {}

    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutors.setDataSource(dataSource);
    }

    /**
     * Run in the scheduler thread pool with normal priority.
     */
    public static void executeScheduled(Runnable r) {
        executeWithPriority(r, false);
    }

    public static void executeInProcess(Runnable r) {
        PingbackExecutors.getProcessExecutor().execute(r);
    }

    /**
     * Run in the high priority thread pool, or in the scheduler thread pool otherwise.
     */
    public static void executeWithPriority(Runnable r, boolean highPriority) {
        if (highPriority) {
            PingbackExecutors.getHighPriorityExecutor().execute(r);
            return;
        }
        PingbackExecutors.getSchedulerExecutor().execute(r);
    }

    public static void executeMisc(Runnable r) {
        PingbackExecutors.getMiscExecutor().execute(r);
    }

    /**
     * Help method to send pingbacks in another thread.
     * @param pingbacks list to send
     * @param callback sending callback
     */
    public static void sendPingbacks(List<Pingback> pingbacks,
                                     final SenderCallback callback) {

        // Null or empty lists are dropped without touching the request pool.
        if (pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        PingbackExecutors.getRequestExecutor()
                .execute(new PingbackRunnable(pingbacks) {
                    @Override
                    public void run() {
                        // The monitor is told before sending starts, on the request thread.
                        PingbackMonitor.getInstance().onSending(pingbacks);

                        int count = pingbacks.size();
                        // The timestamp only pairs the start and done log lines of one batch.
                        long id = System.currentTimeMillis();
                        if (PingbackLog.isDebug()) {
                            PingbackLog.d("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", id,
                                    "] Start sending pingbacks count: ", count);
                        }

                        SenderFactory.sendAll(pingbacks, callback);
                        if (PingbackLog.isDebug()) {
                            PingbackLog.d("PingbackManager.PingbackExecutorUtil", "[senderExecutor][", id,
                                    "] Done sending pingbacks count: ", count);
                        }
                    }
                });
    }

    public static void saveToDatabase(final List<Pingback> pingbacks,
                                      final PingbackDataSource dataSource) {
        // Returns quietly when no data source is set, and this also applies to saves coming from
        // rejection handlers.
        if (dataSource == null || pingbacks == null || pingbacks.isEmpty()) {
            return;
        }

        PingbackExecutors.getDbExecutor()
                .execute(new PingbackRunnable(pingbacks) {
                    @Override
                    public void run() {
                        // insertAll runs before recycling, so the caller must not use these
                        // pingbacks after this task is queued.
                        int count = dataSource.insertAll(pingbacks);

                        // Recycle pingbacks after the DB operation.
                        for (Pingback pingback : pingbacks) {
                            pingback.recycle();
                        }

                        PingbackLog.d("PingbackManager.PingbackExecutorUtil",
                                "[databaseExecutor] Saved pingback count ", String.valueOf(count));
                    }
                });
    }
}
