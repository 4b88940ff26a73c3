/*
 * Receives pingback lifecycle callbacks and turns each into counter messages posted to a
 * QosHandler on a dedicated high-priority thread, so counters are never changed on the caller's
 * thread. Callbacks that mark activity also start a periodic dump timer, which saves the window to
 * the database every dumpDelay and stops once idleTimeout passes without activity, until the next
 * activity restarts it. dumpStoredData later reads the saved rows in the main process, merges them
 * by category, deletes them, and either reports each summary as a pingback or, lacking a parameter
 * delegate, writes the summaries back. The callbacks return early while enabled is false.
 */
package org.velreren.android.pingback.internal.qos;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.db.QosDataRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.qos.QosHandler.Type;
import org.velreren.android.pingback.internal.utils.ProcessUtils;

/**
 * 监控器：
 * 对Pingback发放进行监控，通过{@link QosData} 指标进行统计
 *
 */
public final class QosMonitor implements IPingbackMonitor {

    private static final String TAG = "PingbackManager.QosMonitor";
    private static final long DEFAULT_DUMP_DELAY = 5000L;
    private static final long DUMP_IDLE_TIMEOUT = 10000L;

    private static volatile QosMonitor instance;

    /**
     * Started in the static initializer so the handler exists before any instance does; all
     * QosHandler work runs on this one thread.
     */
    private static HandlerThread thread = new HandlerThread("pb-qos-handler", Thread.MAX_PRIORITY);
    private static Handler handler;

    static {
        thread.start();
        handler = new QosHandler(thread.getLooper());
    }

    private long dumpDelay = DEFAULT_DUMP_DELAY;
    private long idleTimeout = DUMP_IDLE_TIMEOUT;

    private boolean enabled = true;

    /**
     * The timestamp of the last pingback data handled
     */
    private long lastActivity = -1;

    /**
     * If set, an auto dump action will be scheduled once receiving pingback
     */
    private boolean autoDumpPending = true;

    private QosMonitor() {

    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when first
     * called from several threads at once.
     */
    public static QosMonitor getInstance() {
        if (instance == null) {
            synchronized (QosMonitor.class) {
                if (instance == null) {
                    instance = new QosMonitor();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return "QosMonitor";
    }

    private String describePingbacks(List<Pingback> pingbacks) {
        if (!PingbackLog.isDebug()) {
            // Outside debug only the size is logged; in debug the uuids are joined and
            // deleteCharAt drops the trailing comma, so two pingbacks a and b give ", uuids:
            // [a,b]". Every caller shown passes a non-empty list.
            return "total count - " + pingbacks.size();
        } else {
            StringBuilder sb = new StringBuilder(pingbacks.size());
            sb.append(", uuids: [");
            for (Pingback pingback : pingbacks) {
                sb.append(pingback.getUuidString()).append(",");
            }
            return sb.deleteCharAt(sb.length() - 1).append("]").toString();
        }
    }

    private void scheduleAutoDump() {
        // A timer already queued is left alone, so repeated calls never stack a second one.
        if (handler.hasMessages(QosHandler.MSG_DUMP_TIMER)) {
            PingbackLog.d(TAG, "Auto dump is started");
        } else {
            handler.removeMessages(QosHandler.MSG_DUMP_TIMER);
            handler.sendEmptyMessageDelayed(QosHandler.MSG_DUMP_TIMER, dumpDelay);

            PingbackLog.d(TAG, "Scheduling auto dump ");
        }
    }

    @Override
    public void onPingbackAdded(Pingback pingback) {
        if (!enabled) {
            return;
        }
        markActivity();
        if (pingback != null) {
            // A null pingback still counts as activity but adds no TOTAL.
            sendPayload(categoryOf(pingback), Type.TOTAL, 1);
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Adding pingback ", pingback);
        }
    }

    @Override
    public void onPingbackDiscarded(Pingback pingback, int status) {
        if (!enabled) {
            return;
        }

        int category = categoryOf(pingback);

        // Retries are added when a pingback ends, here or in onSendSuccess, taken from its
        // getRetryCount().
        int retryCount = pingback.getRetryCount();
        if (retryCount > 0) {
            sendPayload(category, Type.RETRY, retryCount);

            if (PingbackLog.isDebug()) {
                PingbackLog.d(TAG, "Update Retry when DISCARD ", pingback.getUuidString(), " @ ", retryCount);
            }
        }

        // QosHandler adds DISCARD to both discard and fail.
        sendPayload(category, Type.DISCARD, 1);

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Discard pingback ", pingback.getUuidString());
        }
    }

    public void onRequestBatch(List<Pingback> pingbacks) {
        if (!enabled) {
            return;
        }
        // Counted once per batch in NORMAL, not once per pingback.
        sendPayload(QosDataHolder.Category.NORMAL, Type.REQUEST, 1);
    }

    @Override
    public void start() {
        if (!enabled) {
            return;
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Starting");
        }

        markActivity();

        // MSG_CLEANER clears any counters left in the handler's holder and restarts its window.
        handler.sendMessage(handler.obtainMessage(QosHandler.MSG_CLEANER));
    }

    /**
     * Dump the data stored in database, if there is any,
     * including those saved by {@link QosDataHolder#saveAll()}
     */
    public void dumpStoredData() {
        if (!enabled) {
            return;
        }
        // Stored rows are read and removed only from the main process.
        if (!ProcessUtils.isMainProcess(PingbackContextHolder.getContext())) {
            return;
        }
        PingbackExecutorUtil.executeMisc(new Runnable() {
            @Override
            public void run() {
                QosDataRepository repository = QosDataRepository.getInstance();
                List<QosData> datas = repository.loadAll();
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // One summary per category; each starts as a fresh QosData, so merge keeps the
                // smaller of its creation time and each row's positive start time, takes the first
                // row's end time and then raises it, and takes the smallest cmRatio.
                Map<String, QosData> result = new HashMap<>(3);
                for (QosData q : datas) {
                    String category = q.category;
                    QosData summary;
                    if (!result.containsKey(category)) {
                        summary = new QosData();
                        summary.category = category;
                        result.put(category, summary);
                    } else {
                        summary = result.get(category);
                    }
                    if (summary != null) {
                        summary.merge(q);
                    }
                    // Each row is deleted right after it is merged, so until the step below the
                    // merged totals exist only in memory.
                    repository.delete(q);
                }

                if (result.isEmpty()) return;

                // Without a parameter delegate the summaries are written back as one row per
                // category for a later dump to pick up; computeAverages runs first in both
                // branches, turning an unset cmRatio into 0.
                if (PingbackManager.getParameterDelegate() == null) {
                    PingbackLog.e(TAG, "Qos Data not delivering");
                    for (Map.Entry<String, QosData> entry : result.entrySet()) {
                        QosData qosData = entry.getValue();
                        qosData.computeAverages();
                        repository.insert(qosData);
                    }
                } else {
                    for (Map.Entry<String, QosData> entry : result.entrySet()) {
                        QosData qosData = entry.getValue();
                        qosData.computeAverages();
                        QosPingback.report(qosData);
                    }
                }
            }
        });

    }

    @Override
    public void onSendSuccess(List<Pingback> pingbacks) {
        if (!enabled) {
            return;
        }
        markActivity();
        String result = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            // One REQUEST_SUCCESS per batch in NORMAL, then SUCCESS and any retries for each
            // pingback in its own category.
            sendPayload(QosDataHolder.Category.NORMAL, Type.REQUEST_SUCCESS, 1);

            result = describePingbacks(pingbacks);
            for (Pingback pingback : pingbacks) {
                int category = categoryOf(pingback);
                sendPayload(category, Type.SUCCESS, 1);
                int retryCount = pingback.getRetryCount();
                if (retryCount > 0) {
                    if (PingbackLog.isDebug()) {
                        PingbackLog.d(TAG, "Update Retry when succeeded ", pingback.getUuidString(), " @ ", retryCount);
                    }
                    sendPayload(category, Type.RETRY, retryCount);
                }
            }
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Pingback succeeded ", result);
        }
    }

    private int categoryOf(Pingback pingback) {
        return QosDataHolder.categoryOf(pingback);
    }

    /**
     * Synchronized with onDumpTimer and cancelAutoDump, which also change autoDumpPending, and
     * onDumpTimer runs on the handler thread; the flag makes only the first activity after a stop
     * schedule the timer.
     */
    private synchronized void markActivity() {
        lastActivity = System.currentTimeMillis();
        if (autoDumpPending) {
            scheduleAutoDump();
            autoDumpPending = false;
        }
    }

    @Override
    public void onSendFailed(List<Pingback> pingbacks) {
        if (!enabled) {
            return;
        }
        markActivity();
        String result = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            result = describePingbacks(pingbacks);
            // Counted once per failed batch in NORMAL; the pingbacks in it are only described for
            // the log.
            sendPayload(QosDataHolder.Category.NORMAL, Type.REQUEST_FAIL, 1);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Pingback fail ", result);
        }
    }

    @Override
    public void beforeSend(List<Pingback> pingbacks) {
        if (!enabled) {
            return;
        }
        String result = "0";
        if (pingbacks != null && !pingbacks.isEmpty()) {
            result = describePingbacks(pingbacks);
            for (Pingback pingback : pingbacks) {
                // SEND is counted once for each pingback, in its own category.
                sendPayload(categoryOf(pingback), Type.SEND, 1);
            }
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Pingback beforeSend ", result);
        }
    }

    @Override
    public void onPingbackHandled(Pingback pingback, int index) {
        if (!enabled) {
            return;
        }
        markActivity();

        if (pingback == null) return;

        int category = categoryOf(pingback);

        // Each handled pingback adds HANDLED plus exactly one of DELAY or INSTANT, so along this
        // path handled equals delay plus instant.
        sendPayload(category, Type.HANDLED, 1);

        if (pingback.isDelayed()) {
            sendPayload(category, Type.DELAY, 1);
        } else {
            sendPayload(category, Type.INSTANT, 1);
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Handling pingback [", index, "]@thread-", Thread.currentThread().getId(), " ", pingback.getUuidString());
        }
    }

    synchronized void onDumpTimer() {
        // Example with the defaults: activity at 0 ms and the timer firing at 5000, 10000 and
        // 15000 ms; 10000 is not more than 10000, so it reschedules, and at 15000 it cancels and
        // sets autoDumpPending so the next markActivity restarts it.
        if (lastActivity != -1 && System.currentTimeMillis() - lastActivity > idleTimeout) {
            cancelAutoDump();
            autoDumpPending = true;
        } else {
            // The dump for this tick has already run in QosHandler before this call; only the next
            // tick is queued here.
            handler.sendEmptyMessageDelayed(QosHandler.MSG_DUMP_TIMER, dumpDelay);
        }
    }

    @Override
    public void onPingbackRetry(Pingback pingback, int index) {
        if (!enabled) {
            return;
        }
        int category = categoryOf(pingback);
        // Each retry attempt counts as one FAIL; the retry total is recorded later from
        // getRetryCount().
        sendPayload(category, Type.FAIL, 1);

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "Retrying ", pingback.getUuidString(), " @ ", index);
        }
    }

    public void onDbDelete(int delCount) {
        if (!enabled) {
            return;
        }
        // The count is added as-is to dbDel in the NORMAL category.
        sendPayload(QosDataHolder.Category.NORMAL, Type.DB_DEL, delCount);
    }

    public void onDbSave(int insertCount) {
        if (!enabled) {
            return;
        }
        sendPayload(QosDataHolder.Category.NORMAL, Type.DB_SAVE, insertCount);
    }

    public void onCompress(int category, int oSize, int cSize, int cTime, int cmRatio) {
        if (!enabled) {
            return;
        }
        // Compression results use their own message type and pool instead of sendPayload.
        handler.sendMessage(handler.obtainMessage(QosHandler.MSG_PAYLOAD_COMPRESS,
                QosHandler.PayloadCompress.obtain(category, oSize, cSize, cTime, cmRatio)));

    }

    public void onRequest(Pingback remove) {
        if (!enabled) {
            return;
        }
        // Adds one REQUEST to NORMAL, the same counter that onRequestBatch uses.
        sendPayload(QosDataHolder.Category.NORMAL, Type.REQUEST, 1);
    }

    private void sendPayload(int category, int type, int value) {
        // Every counter change goes through the handler, so QosData is only changed on the QoS
        // thread.
        handler.sendMessage(handler.obtainMessage(QosHandler.MSG_PAYLOAD, QosHandler.Payload.obtain(category, type, value)));
    }

    /**
     * Enable or disable the QoS monitor.
     * @param enabled whether the monitor is enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Cancel the current scheduled dump action
     */
    public synchronized void cancelAutoDump() {
        // Setting autoDumpPending lets the next markActivity schedule a new timer.
        autoDumpPending = true;
        handler.removeMessages(QosHandler.MSG_DUMP_TIMER);
        PingbackLog.d(TAG, "Auto dump is canceled");
    }
}
