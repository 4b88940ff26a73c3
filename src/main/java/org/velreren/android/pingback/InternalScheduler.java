/*
 * Decides when stored and new pingbacks are sent, and handles the send results. Events enter
 * through dispatch, which runs on a prioritized executor. There it selects a batch for the event
 * from the data source, marks and persists it, then sends it through senderCallback, or falls back
 * to handleEmptyQuery when the batch is empty. The callbacks delete delivered guaranteed
 * pingbacks, reschedule retriable failures with a growing delay, drop old or exhausted ones, and
 * feed alarm times to the delay manager. The data source, monitor and delay manager come from the
 * SharedEnv singleton, so every user of it sees the same store and alarms.
 */
package org.velreren.android.pingback;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.PingbackMonitor;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.db.PingbackRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.executor.PingbackRunnable;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.sender.SenderCallback;

final class InternalScheduler {

    private static final String TAG = "PingbackManager.InternalScheduler";

    /**
     * Event codes passed to dispatch and on to monitor.onTriggered; the switches below also handle
     * codes 3 and 4 as literals.
     */
    private static final int EVENT_DELAY_TIME_UP = 0;
    private static final int EVENT_CLIENT_START = 1;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile InternalScheduler instance;

    private PingbackDataSource dataSource;

    private SharedEnv sharedEnv = SharedEnv.getInstance();

    private PingbackMonitor monitor;
    private DelayManager delayManager;


    /**
     * Reuses the shared data source if one exists; otherwise it creates a repository from the
     * context and registers it with both PingbackExecutorUtil and SharedEnv, so later code shares
     * one store.
     */
    private InternalScheduler(Context context) {
        PingbackDataSource source = sharedEnv.getDataSource();
        if (source == null) {
            source =  new PingbackRepository(context);
            PingbackExecutorUtil.setDataSource(source);
            sharedEnv.setDataSource(source);
        }
        this.dataSource = source;

        this.monitor = sharedEnv.getMonitor();
        this.delayManager = sharedEnv.getDelayManager();
    }


    SharedEnv getSharedEnv() {
        return sharedEnv;
    }

    /**
     * A now of zero or less is replaced by the current time. On the scheduled executor, stored
     * delayed pingbacks trigger a DELAY_TIME_UP dispatch; with none stored, the delay manager is
     * only told that from has passed.
     */
    void handleScheduled(final long now) {
        final long from = now > 0 ? now : System.currentTimeMillis();
        PingbackExecutorUtil.executeScheduled(new Runnable() {
            @Override
            public void run() {
                if (dataSource != null && dataSource.countByState(Pingback.POLICY_DELAY) > 0) {
                    dispatch(EVENT_DELAY_TIME_UP, null, from);
                    PingbackLog.debug(TAG, "handlePingbackScheduled, has task, from ", from);
                } else {
                    if (delayManager != null) {
                        delayManager.processExpired(from);
                    }
                    PingbackLog.debug(TAG, "reset alarm handlePingbackScheduled, not fit duration from ", from);
                }
            }
        });
    }

    /**
     * Called by dispatch when selection yields nothing, so for codes 3 and 4 the new pingback was
     * neither batched nor sent and must be stored or sent here.
     */
    private void handleEmptyQuery(int event, Pingback pingback, long from) {
        switch (event) {
            default:
                break;
            case EVENT_DELAY_TIME_UP:
                PingbackLog.debug(TAG, "DELAY_TIME_UP query nothing by time: ", from, " and resetAlarm");
                if (delayManager != null) {
                    delayManager.processExpired(from);
                }
                break;
            // Events that carry a newly added pingback
            case 3:
            case 4:
                if (pingback != null) {
                    int policy = pingback.getSendPolicy();
                    if (policy == Pingback.POLICY_DELAY) {
                        // Preprocess pingback delay time
                        pingback.updateDelayTarget();
                    }
                    // A result of zero or less means the pingback was not stored, so it is sent at
                    // once with its delay cleared, rather than being lost.
                    long count = dataSource.insertOne(pingback);
                    if (count <= 0) {
                        // Not saved: send it right away
                        pingback.setDelay(0);
                        PingbackExecutorUtil.sendPingbacks(Collections.singletonList(pingback), senderCallback);
                    } else {
                        if (policy == Pingback.POLICY_DELAY) {
                            if (delayManager != null) {
                                // Registers when this pingback falls due so an alarm can fire
                                // then; for example, a 30000 ms delay set at time t gives t +
                                // 30000.
                                delayManager.addTargetTime(pingback.getScheduleTime());
                            }
                            // Once stored, the stored record stands for the pingback, so the
                            // pooled object goes back to the pool; immediate pingbacks are not
                            // recycled here.
                            pingback.recycle();
                        } else if (policy == Pingback.POLICY_ACCUMULATE) {
                            pingback.recycle();
                        }
                    }
                }
                break;
            case EVENT_CLIENT_START:
                PingbackLog.debug(TAG, "CLIENT_START query nothing by time:", from);
                break;
        }
    }

    /**
     * The monitor is notified even for a null or empty list. Guaranteed pingbacks stay stored
     * while sending, so success is when they are deleted; every item is then recycled, and callers
     * must not reuse them.
     */
    private void handleSendSuccess(final List<Pingback> list) {
        monitor.onSendSuccess(list);
        if (list != null && !list.isEmpty()) {
            if (delayManager != null) {
                delayManager.updateAlarmFromPingbacks(list);
            }
            PingbackLog.debug(TAG, "===== Success: ", list.size(), " pingbacks sent.");
            for (Pingback pingback : list) {
                if (pingback.isGuaranteed()) {
                    dataSource.deleteOne(pingback);
                }
                pingback.recycle();
            }
        }
    }

    private void handleSendFailure(final List<Pingback> list, final Exception ex) {
        monitor.onSendFailure(list);
        if (list == null || list.isEmpty()) {
            return;
        }

        List<Pingback> delaySaved = new ArrayList<>();
        //check if 7 days old
        long oldPingback = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
        long latestTargetTime = 0L;
        long retryTargetTime = 0L;
        for (Pingback pingback : list) {
            long createTime = pingback.getCreateTime();
            if (createTime > 0 && createTime < oldPingback) {
                if (PingbackLog.isVerbose()) {
                    PingbackLog.debug(TAG, "This Pingback is old enough, dropping.", pingback);
                }
                if (pingback.isGuaranteed()) {
                    dataSource.deleteOne(pingback);
                }
                monitor.onDropped(pingback, 5000);
                continue;
            }

            // Taken before the retry checks, so pingbacks dropped below still push the largest
            // schedule time later given to processExpired.
            long scheduleTime = pingback.getScheduleTime();
            if (scheduleTime > latestTargetTime) {
                latestTargetTime = scheduleTime;
            }

            // False only when maxRetry is 0 and the pingback is not guaranteed.
            if (!pingback.canRetry()) {
                monitor.onDropped(pingback, 1000);
                if (PingbackLog.isVerbose()) {
                    PingbackLog.error(TAG, "Drop pingback due to request failure. ", pingback, ", ",
                            ex != null ? ex.getMessage() : "");
                }
                continue;
            }

            // retry raises the count and sets a delay of count × 10 seconds capped at 300, e.g. 30
            // s on the third retry and 300 s from the thirtieth on. Guaranteed pingbacks ignore
            // maxRetry and always get here.
            if (pingback.retry()) {
                monitor.onRetry(pingback, pingback.getRetryCount());
                if (PingbackLog.isVerbose()) {
                    PingbackLog.debug(TAG, "Scheduling retry No.", pingback.getRetryCount(), " ", pingback);
                }
                if (pingback.isGuaranteed()) {
                    // Reset from SENDING to UNSENT and saved again, so the store holds it as
                    // waiting rather than in flight.
                    pingback.setStatus(Pingback.STATUS_UNSENT);
                    dataSource.insertOne(pingback);
                }
                delaySaved.add(pingback);

                // The retry delay is at least 10 s, which setDelay turns into POLICY_DELAY, so
                // this returns now plus that delay; the largest such time is kept.
                long target = pingback.updateDelayTarget();
                if (target > retryTargetTime) {
                    retryTargetTime = target;
                }
                continue;
            }

            monitor.onDropped(pingback, 1001);
            if (PingbackLog.isVerbose()) {
                PingbackLog.error(TAG, "Drop pingback after retry ", pingback, ", ",
                        ex != null ? ex.getMessage() : "");
            }
        }

        // One alarm update per failed batch: the latest schedule time is marked expired and the
        // furthest retry target is registered.
        if (delayManager != null) {
            if (latestTargetTime > 0) {
                delayManager.processExpired(latestTargetTime);
            }
            if (retryTargetTime > 0) {
                delayManager.addTargetTime(retryTargetTime);
            }
        }

        // Every retried pingback, guaranteed or not, is handed to saveToDatabase together with the
        // store.
        if (!delaySaved.isEmpty()) {
            PingbackExecutorUtil.saveToDatabase(delaySaved, dataSource);
        }
    }

    private SenderCallback senderCallback = new SenderCallback() {
        @Override
        public void onSuccess(List<Pingback> pingbacks) {
            handleSendSuccess(pingbacks);
        }

        @Override
        public void onFailure(List<Pingback> pingbacks, Exception ex) {
            handleSendFailure(pingbacks, ex);
        }
    };

    /**
     * The context is only used by the first call, which builds the instance.
     */
    public static InternalScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (InternalScheduler.class) {
                if (instance == null) {
                    instance = new InternalScheduler(context);
                }
            }
        }
        return instance;
    }

    void onClientStart() {
        dispatch(EVENT_CLIENT_START, null, System.currentTimeMillis());
    }

    /**
     * bypassLimit comes from the pingback and is passed to the executor with the task. The
     * guaranteed pingback is inserted only after selection, so it stays out of the counts and
     * queries in selectPingbacks, which add it to the batch directly.
     */
    void dispatch(final int event, final Pingback pingback, final long from) {
        boolean bypassLimit = pingback != null && pingback.isBypassLimit();
        PingbackExecutorUtil.executeWithPriority(new PingbackRunnable(pingback) {
            @Override
            public void run() {
                monitor.onTriggered(pingback, event);

                List<Pingback> list = loadPingbacks(event, pingback, from);

                if (pingback != null && pingback.isGuaranteed()) {
                    dataSource.insertOne(pingback);
                }

                if (PingbackLog.isVerbose()) {
                    PingbackLog.debug(TAG, "Pingbacks ready to send: ", list.size(), " ", list);
                }

                if (!list.isEmpty()) {
                    PingbackExecutorUtil.sendPingbacks(list, senderCallback);
                } else {
                    handleEmptyQuery(event, pingback, from);
                }
            }
        }, bypassLimit);
    }

    private List<Pingback> loadPingbacks(int event, Pingback pingback, long from) {
        return selectPingbacks(event, pingback, from);
    }

    /**
     * Returns a filtered batch or an empty list, never null. For code 3 it decides by the new
     * pingback's policy whether stored pingbacks should go out with it.
     */
    private List<Pingback> selectPingbacks(int event, Pingback pingback, long from) {
        List<Pingback> list = null;
        switch (event) {
            case 3:
                // getUrl falls back to the registry's default URL, so this fails only when both
                // are empty.
                if (pingback != null && !TextUtils.isEmpty(pingback.getUrl())) {
                    int policy = pingback.getSendPolicy();
                    // One slot is kept for the new pingback, e.g. a configured 20 allows 19 stored
                    // plus this one.
                    int maxAccumulate = PingbackConfig.getMaxAccumulate() - 1;     // minus this only
                    boolean addThis = false;
                    if (policy == Pingback.POLICY_DELAY) {
                        // Only when stored delayed pingbacks reach the limit: everything pending
                        // before this pingback's own due time (now + delay) is sent with it.
                        if (dataSource.countByState(policy) >= maxAccumulate) {
                            long targetTime = pingback.getDelay() + System.currentTimeMillis();
                            list = dataSource.getPendingBefore(targetTime);
                            addThis = true;
                        }
                    } else if (policy == Pingback.POLICY_IMMEDIATE) {
                        // Immediate pingbacks always produce a batch of up to maxAccumulate
                        // pending ones due by now, plus this one, so they never reach
                        // handleEmptyQuery.
                        long now = System.currentTimeMillis();
                        list = dataSource.getPendingByTypeBefore(policy, maxAccumulate, now);
                        addThis = true;
                    } else if (policy == Pingback.POLICY_ACCUMULATE) {
                        // Same minus one, e.g. a threshold of 5 sends once 4 are stored, together
                        // with this one.
                        int accumulateThreshold = PingbackConfig.getAccumulateThreshold() - 1;
                        if (dataSource.countByState(policy) >= accumulateThreshold) {
                            list = dataSource.getPendingByType(policy, accumulateThreshold);
                            addThis = true;
                        }
                    }

                    // When addThis stays false the list is null, the result is empty, and
                    // handleEmptyQuery stores the pingback.
                    if (addThis) {
                        if (list == null) {
                            list = new LinkedList<Pingback>();
                        }
                        list.add(pingback);
                    }
                } else {
                    PingbackLog.error(TAG, "Pingback with empty url: ", pingback);
                }
                break;
            case EVENT_DELAY_TIME_UP:
                if (from <= 0) {
                    from = System.currentTimeMillis();
                }
                // Includes pingbacks due within one minute after from, so ones about to fall due
                // go in the same batch.
                list = dataSource.getPendingBefore(from + 60*1000L);
                break;
            case EVENT_CLIENT_START:
                list = dataSource.getAllForStart(System.currentTimeMillis(), -1);
                break;
        }

        if (list != null) {
            return filterPingbacks(list);
        }
        return Collections.emptyList();
    }

    /**
     * Changes the given list in place and returns it. Guaranteed items are marked SENDING and
     * saved, and dropped from the batch if the save fails. Items already stored (id above 0) are
     * saved together, and if insertAll's count differs, all of them are removed. Unstored,
     * non-guaranteed items pass through.
     */
    private List<Pingback> filterPingbacks(List<Pingback> list) {
        List<Pingback> insert = new ArrayList<>();
        List<Pingback> skip = new ArrayList<>();
        for (Pingback p : list) {
            if (p.isGuaranteed()) {
                if (p.getStatus() == Pingback.STATUS_SENDING) {
                    // Pingback which was not removed after sending
                    p.incrementRetryCount();
                }
                p.setStatus(Pingback.STATUS_SENDING);
                if (dataSource.insertOne(p) <= 0) {
                    skip.add(p);
                }
            } else if (p.isStored()) {
                insert.add(p);
            }
        }
        if (!insert.isEmpty()) {
            int count = dataSource.insertAll(insert);
            // All or nothing: a partial save removes the whole stored group.
            if (count != insert.size()) {
                list.removeAll(insert);
            }
        }
        if (!skip.isEmpty()) {
            list.removeAll(skip);
        }
        return list;
    }
}
