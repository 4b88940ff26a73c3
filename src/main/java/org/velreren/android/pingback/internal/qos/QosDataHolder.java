/*
 * Keeps one QosData per pingback category for the current stats window, creating each lazily on
 * first get and stamping it with the holder's creation time and category name. QosHandler feeds
 * counters into these objects on its thread, then either resets them in place or calls saveAll,
 * which stamps each entry's end time and queues a database insert on the misc executor. categoryOf
 * maps a pingback to the index that get expects.
 */
package org.velreren.android.pingback.internal.qos;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.internal.db.QosDataRepository;
import org.velreren.android.pingback.internal.executor.PingbackExecutorUtil;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * 数据暂存处
 *
 */
class QosDataHolder {

    private static final String TAG = "PingbackManager.QosMonitor";

    /**
     * Names stored in QosData.category; the order must match the Category indices, because get
     * uses one index to pick both the slot and the name.
     */
    private static final String[] CATEGORIES = new String[]{
            "normal",
            "retry",
            "guarantee",
    };

    private final QosData[] holders;
    private long createTime;

    QosDataHolder() {
        holders = new QosData[CATEGORIES.length];
        createTime = System.currentTimeMillis();
    }

    /**
     * category must be between 0 and CATEGORIES.length - 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    QosData get(int category) {
        if (holders[category] == null) {
            QosData data = new QosData();
            data.startTime = createTime;
            data.category = CATEGORIES[category];
            holders[category] = data;
        }
        return holders[category];
    }

    static class Category {
        static final int NORMAL = 0;
        static final int RETRY = 1;
        static final int GUARANTEE = 2;

        private Category() {
        }
    }

    public void reset() {
        // Entries created later by get take this new time as their start time.
        createTime = System.currentTimeMillis();
        for (QosData holder : holders) {
            if (holder != null) {
                holder.reset();
            }
        }
    }

    /**
     * Save all the data stored to the database.
     * It's okay that there is no data yet.
     * It will not do any work if SDK is not initialized.
     */
    void saveAll() {
        // Without a created manager nothing is written and the data stays in memory.
        if (!PingbackManager.isManagerCreated()) {
            return;
        }

        for (final QosData qosData : holders) {
            // Null slots and entries whose isEmpty reports true are skipped.
            if (qosData != null && !qosData.isEmpty()) {
                // The end time is stamped now on the calling thread, before the insert runs later
                // on the misc executor.
                qosData.endTime = System.currentTimeMillis();
                PingbackExecutorUtil.executeMisc(new Runnable() {
                    @Override
                    public void run() {
                        if (PingbackLog.isDebug()) {
                            PingbackLog.d(TAG, "Saving qos data for category: ", qosData.category,
                                    "- total: ", qosData.total,
                                    ", delay: ", qosData.delay, ", instant: ", qosData.instant,
                                    ", success: ", qosData.success, ", handled: ", qosData.handled,
                                    ", send: ", qosData.send,
                                    ", request: ", qosData.request,
                                    ", fail: ", qosData.fail, ", retry: ", qosData.retry,
                                    ", discard: ", qosData.discard, ", db_save: ", qosData.dbSave,
                                    ", db_del: ", qosData.dbDel, ", req_success: ", qosData.reqSuccess,
                                    ", req_fail: ", qosData.reqFail, ", duration: ",
                                    (qosData.endTime - qosData.startTime), " ms");
                        }
                        QosDataRepository.getInstance().insert(qosData);
                    }
                });
            }
        }
    }

    /**
     * 判断是否为空(无保存价值)
     */
    boolean isEmpty() {
        for (QosData data : holders) {
            if (data != null && !data.isEmpty()) {
                return false;
            }
        }
        // Also true when no entry has been created yet.
        return true;
    }

    static int categoryOf(Pingback pingback) {
        // Guaranteed is checked first, so a guaranteed pingback with getMaxRetry() of 3 still
        // counts as GUARANTEE; only non-guaranteed ones with a max retry above 0 count as RETRY.
        if (pingback.isGuaranteed()) {
            return Category.GUARANTEE;
        } else if (pingback.getMaxRetry() > 0) {
            return Category.RETRY;
        } else {
            return Category.NORMAL;
        }
    }

}
