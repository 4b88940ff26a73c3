/*
 * Runs on the QoS looper thread and is where the holder's counters change: MSG_PAYLOAD adds a
 * value to one counter of one category, MSG_PAYLOAD_COMPRESS folds compression stats into the
 * normal category, MSG_CLEANER clears the window, and MSG_DUMP_TIMER saves it and starts a new one
 * before calling back into QosMonitor to reschedule or stop the timer. Payload objects come from
 * small synchronized pools and are recycled right after being applied, so posting threads can
 * reuse them.
 */
package org.velreren.android.pingback.internal.qos;

import android.support.v4.util.Pools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * QoS数据处理Handler
 */
class QosHandler extends Handler {

    static final int MSG_DUMP_TIMER = 1;
    static final int MSG_PAYLOAD = 2;
    static final int MSG_CLEANER = 3;
    static final int MSG_PAYLOAD_COMPRESS = 4;

    /**
     * Replaced after every non-empty dump, so it is read and changed only on this handler's
     * thread.
     */
    private QosDataHolder holder;

    QosHandler(Looper looper) {
        super(looper);
        holder = new QosDataHolder();
    }

    private void handlePayload(Payload payload) {
        applyPayload(holder.get(payload.category), payload.type, payload.value);
        // After this the payload may be handed out again by obtain, so the sender must not touch
        // it once posted.
        payload.recycle();
    }

    private void handleCompress(PayloadCompress payloadCompress) {
        // category is both the divisor below and the amount added to compressCount, so values of
        // zero or below are dropped before the division.
        if (payloadCompress.category <= 0) {
            return;
        }
        // Compression stats always go into the NORMAL slot, whatever the payload's category.
        QosData data = holder.get(QosDataHolder.Category.NORMAL);
        data.oSize = data.oSize + payloadCompress.originalSize;
        data.cSize = data.cSize + payloadCompress.compressedSize;
        // Keeps the smallest ratio; a fresh QosData starts at Integer.MAX_VALUE, so the first
        // payload always wins.
        data.cmRatio = (data.cmRatio > payloadCompress.ratio) ? payloadCompress.ratio : data.cmRatio;
        // Example: compressTime 90 with category 3 gives 30; cmTime keeps the largest such value
        // seen, while compressTimeTotal grows by 90 and compressCount by 3.
        int averageTime = payloadCompress.compressTime / payloadCompress.category;
        data.cmTime = (data.cmTime < averageTime) ? averageTime : data.cmTime;
        data.compressCount += payloadCompress.category;
        data.compressTimeTotal += payloadCompress.compressTime;
        // Recycled only on the path that applies it; a payload dropped by the check above is not
        // returned to the pool.
        payloadCompress.recycle();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_DUMP_TIMER: {
                if (!holder.isEmpty()) {
                    // saveAll stamps end times and queues inserts that read these QosData objects
                    // later on another thread.
                    holder.saveAll();
                    // A fresh holder is used instead of reset so the objects still queued for
                    // insert are not changed before they are written.
                    holder = new QosDataHolder();
                }
                // Called whether or not anything was saved, so the timer keeps running or stops
                // based on idle time alone.
                QosMonitor.getInstance().onDumpTimer();
                break;
            }
            case MSG_CLEANER: {
                if (!holder.isEmpty()) {
                    // Counters are cleared in place and the holder's start time moves to now.
                    holder.reset();
                }
                break;
            }
            case MSG_PAYLOAD: {
                Payload payload = (Payload) msg.obj;
                handlePayload(payload);
                break;
            }
            case MSG_PAYLOAD_COMPRESS: {
                PayloadCompress payload = (PayloadCompress) msg.obj;
                handleCompress(payload);
                break;
            }
            default:
                break;
        }
    }

    private static void applyPayload(QosData data, int type, int value) {
        switch (type) {
            case Type.TOTAL:
                data.total += value;
                break;
            case Type.DELAY:
                data.delay += value;
                break;
            case Type.INSTANT:
                data.instant += value;
                break;
            case Type.SUCCESS:
                data.success += value;
                break;
            case Type.RETRY:
                data.retry += value;
                break;
            case Type.FAIL:
                data.fail += value;
                break;
            case Type.DISCARD:
                // A discard also counts as a failure, so fail holds discarded pingbacks as well as
                // FAIL events.
                data.discard += value;
                data.fail += value;
                break;
            case Type.SEND:
                data.send += value;
                break;
            case Type.HANDLED:
                data.handled += value;
                break;
            case Type.REQUEST:
                data.request += value;
                break;
            case Type.DB_SAVE:
                data.dbSave += value;
                break;
            case Type.DB_DEL:
                data.dbDel += value;
                break;
            case Type.REQUEST_SUCCESS:
                data.reqSuccess += value;
                break;
            case Type.REQUEST_FAIL:
                data.reqFail += value;
                break;
            // Unknown types are ignored and change no counter.
            default:
                break;
        }
    }

    /**
     * The kinds of counters a payload updates
     */
    static class Type {
        static final int TOTAL = 1;
        static final int INSTANT = 2;
        static final int DELAY = 3;
        static final int SUCCESS = 4;
        static final int RETRY = 5;
        static final int FAIL = 6;
        static final int DISCARD = 7;
        static final int SEND = 8;
        static final int HANDLED = 9;
        static final int REQUEST = 10;
        static final int DB_SAVE = 11;
        static final int DB_DEL = 12;
        static final int REQUEST_SUCCESS = 13;
        static final int REQUEST_FAIL = 14;

        private Type() {
        }
    }

    static class Payload {
        int category;
        int type;
        int value;

        /**
         * At most 5 idle payloads are kept; obtain creates a new one when the pool is empty.
         */
        private static final Pools.Pool<Payload> POOL = new Pools.SynchronizedPool<>(5);

        private Payload(int category, int type, int value) {
            init(category, type, value);
        }

        public static Payload obtain(int category, int type, int value) {
            Payload payload = POOL.acquire();
            if (payload == null) {
                payload = new Payload(category, type, value);
            } else {
                payload.init(category, type, value);
            }
            return payload;
        }

        private void reset() {
            this.category = 0;
            this.type = -1;
            this.value = -1;
        }

        private void init(int category, int type, int value) {
            this.category = category;
            this.type = type;
            this.value = value;
        }

        void recycle() {
            try {
                // Values are cleared before release so a pooled instance carries nothing stale;
                // releasing an instance already in the pool makes Pools throw
                // IllegalStateException, which is ignored here.
                reset();
                POOL.release(this);
            } catch (IllegalStateException e) {
                // no-op
            }
        }
    }

    /**
     * Carries one compression result to the handler; pooled and recycled the same way as Payload.
     */
    static class PayloadCompress {

        private int category;
        private int originalSize;
        private int compressedSize;
        private int compressTime;
        private int ratio;

        private static final Pools.Pool<PayloadCompress> POOL = new Pools.SynchronizedPool<>(5);

        private PayloadCompress(int category, int originalSize, int compressedSize, int compressTime, int ratio) {
            init(category, originalSize, compressedSize, compressTime, ratio);
        }

        public static PayloadCompress obtain(int category, int originalSize, int compressedSize, int compressTime, int ratio) {
            PayloadCompress payload = POOL.acquire();
            if (payload == null) {
                payload = new PayloadCompress(category, originalSize, compressedSize, compressTime, ratio);
            } else {
                payload.init(category, originalSize, compressedSize, compressTime, ratio);
            }
            return payload;
        }

        private void reset() {
            this.category = 0;
            this.originalSize = 0;
            this.compressedSize = 0;
            this.compressTime = 0;
            this.ratio = 0;
        }

        void recycle() {
            try {
                reset();
                POOL.release(this);
            } catch (IllegalStateException e) {
                // no-op
            }
        }

        private void init(int category, int originalSize, int compressedSize, int compressTime, int ratio) {
            this.category = category;
            this.originalSize = originalSize;
            this.compressedSize = compressedSize;
            this.compressTime = compressTime;
            this.ratio = ratio;
        }
    }
}
