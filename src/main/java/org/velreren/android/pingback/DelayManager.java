/*
 * Keeps a sorted queue of wall-clock target times for delayed pingbacks and drives one
 * MESSAGE_DELAY alarm on a background HandlerThread. addTargetTime merges each new time into the
 * queue, folding in times within 5 seconds of the head or the tail, and then re-arms the single
 * pending message. When the message fires, DelayHandler asks the current manager to set its
 * interval if the network is available. processExpired drops the queued times up to a given moment
 * and arms the next later one. updateAlarmFromPingbacks feeds it the latest schedule time of the
 * delayed pingbacks.
 */
package org.velreren.android.pingback;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackNetworkUtils;

class DelayManager {

    private static final String TAG = "PingbackManager.DelayManager";

    DelayManager() {
        // The looper thread is started here, so each instance owns a running background thread.
        HandlerThread ht = new HandlerThread("pb-delay-handler", Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        handler = new DelayHandler(ht.getLooper());
    }

    private Handler handler;
    /**
     * An ascending list of epoch-millisecond target times, accessed inside this object's
     * synchronized methods.
     */
    private LinkedList<Long> targetTimes = new LinkedList<>();

    private static final int MESSAGE_DELAY = 1;

    private static final class DelayHandler extends Handler {
        private DelayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_DELAY) {
                // The message carries the timestamp it was scheduled for; when that is missing,
                // the current time is used.
                Long intervalTime = (Long) msg.obj;
                if (intervalTime == null) {
                    intervalTime = System.currentTimeMillis();
                }

                IPingbackManager manager = PingbackManager.getCurrentManager();
                // Nothing happens when offline or when the current manager is not a
                // PingbackManagerInternal, and the alarm is not re-armed here.
                if ((manager instanceof PingbackManagerInternal)
                    && PingbackNetworkUtils.isNetworkAvailable(PingbackContextHolder.getContext())) {
                    ((PingbackManagerInternal) manager).setInterval(intervalTime);
                }
            }
        }
    }

    private void removePendingMessages() {
        if (PingbackLog.isDebugEnabled()) {
            PingbackLog.logDebug(TAG, "Removing previous messages...");
        }

        handler.removeMessages(MESSAGE_DELAY);
    }

    private void scheduleAlarm(long timestamp) {
        long systemTimestamp = System.currentTimeMillis();
        // Turns the wall-clock target into Handler uptime: a target 3000 ms ahead is due at
        // uptimeMillis() + 3000, and a past target gives a negative delta, so the message is
        // delivered right away.
        long delta = timestamp - systemTimestamp;

        if (PingbackLog.isDebugEnabled()) {
            PingbackLog.logDebug(TAG, "Schedule next alarm: ", timestamp, "(", delta, ")");
        }

        Message msg = handler.obtainMessage(MESSAGE_DELAY, timestamp);
        handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + delta);
    }

    // Adds a new delay timestamp. The alarm is rescheduled for the new time only when it becomes
    // the head of the queue, or replaces the head within its 5 second delay period.
    // Later target times are merged into the queue tail or queued in order; in that case
    // the next pending target time is rescheduled instead.
    public synchronized void addTargetTime(long newTargetTime) {
        long updateAlarmTime = -1;
        if (targetTimes.isEmpty()) {
            targetTimes.addFirst(newTargetTime);
            updateAlarmTime = newTargetTime;
        } else {
            long currentTime = targetTimes.getFirst();
            long delayTime = currentTime + 5 * 1000L;
            // Against the head, a time more than 5 s earlier becomes the new head, a time not
            // later than the head is dropped, and a time up to 5 s later replaces it. For example,
            // with head 10000, a new time of 13000 becomes the head and the alarm moves to it.
            if (newTargetTime < currentTime - 5 * 1000L) { // if element smaller.
                targetTimes.addFirst(newTargetTime);
                updateAlarmTime = newTargetTime;
            } else if (newTargetTime <= currentTime) { // older or same
                updateAlarmTime = -1;
            } else if (newTargetTime <= delayTime) { // in 5 second delay period.
                targetTimes.removeFirst();
                targetTimes.addFirst(newTargetTime);
                updateAlarmTime = newTargetTime;
            } else {
                // only one element queued.
                if (targetTimes.size() == 1) {
                    updateAlarmTime = -1;
                    targetTimes.addLast(newTargetTime);
                } else {
                    // Past the head's window the alarm is not moved to the new time. Against the
                    // tail, a time more than 5 s earlier is inserted and re-sorted, one at or
                    // before the tail is dropped, one within 5 s after replaces the tail, and a
                    // later one is appended. For example, with [10000, 30000], a new time of 27000
                    // is dropped.
                    long endTime = targetTimes.getLast();
                    if (newTargetTime < endTime - 5 * 1000L) { // if element smaller.
                        targetTimes.addLast(newTargetTime);
                        Collections.sort(targetTimes);
                        updateAlarmTime = -1;
                    } else if (newTargetTime <= endTime) { // older or same
                        updateAlarmTime = -1;
                    } else if (newTargetTime <= endTime + 5 * 1000) { // in 5 second delay period.
                        targetTimes.removeLast();
                        targetTimes.addLast(newTargetTime);
                        updateAlarmTime = -1;
                    } else {
                        targetTimes.addLast(newTargetTime);
                        Collections.sort(targetTimes);
                        updateAlarmTime = -1;
                    }
                }
            }
        }

        // A positive time is armed at once. Otherwise the alarm is re-armed for the head returned
        // by pollNextTargetTime, which may first discard stale entries.
        if (updateAlarmTime > 0) {
            if (PingbackLog.isDebugEnabled()) {
                PingbackLog.logDebug(TAG, "New targetTime added.");
            }

            removePendingMessages();
            scheduleAlarm(updateAlarmTime);
        } else {
            if (PingbackLog.isDebugEnabled()) {
                PingbackLog.logDebug(TAG, "No need to update alarm.");
            }

            long timestamp = pollNextTargetTime();
            if (timestamp > 0) {
                removePendingMessages();
                scheduleAlarm(timestamp);
            }
        }

        if (PingbackLog.isVerboseEnabled()) {
            PingbackLog.logDebug(TAG, "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(targetTimes));
        }
    }

    /**
     * Removes every queued time at or before max(intervalTime, now) and arms the first one left.
     * With [1000, 5000, 9000], now at 800 and intervalTime 5000, the first two go and the alarm is
     * set for 9000. An emptied queue leaves no alarm.
     */
    synchronized void processExpired(long intervalTime) {
        removePendingMessages();

        if (targetTimes.isEmpty()) {
            return;
        }

        long systemTimestamp = System.currentTimeMillis();
        if (intervalTime < systemTimestamp) {
            intervalTime = systemTimestamp;
        }

        Iterator<Long> iterator = targetTimes.iterator();
        while (iterator.hasNext()) {
            long tt = iterator.next();
            if (tt > intervalTime) {
                scheduleAlarm(tt);
                break;
            } else {
                iterator.remove();
            }
        }

        if (PingbackLog.isVerboseEnabled()) {
            PingbackLog.logDebug(TAG, "Current queued timestamp: ", String.valueOf(targetTimes));
        }
    }

    /**
     * 从当前的队列中，找到第一个晚于当前时间500毫秒的TargetTime并返回.<br>
     * 1.如果队列空，直接返回0.<br>
     * 2.队首时间不满足条件则移除；如果移除后队列为空，返回当前时间之后2.5秒.
     */
    private long pollNextTargetTime() {
        long currentTime = System.currentTimeMillis();
        while (!targetTimes.isEmpty()) {
            long time = targetTimes.getFirst();

            // With [now+200, now+4000], the first entry is dropped and now+4000 is returned; with
            // [now+200] alone, now+2500 is returned even though the queue is then empty.
            if (time > currentTime + 500) {
                return time;
            } else {
                targetTimes.removeFirst();
                if (targetTimes.isEmpty()) {
                    return currentTime + 500 + 2 * 1000;
                }
            }
        }

        return 0;
    }

    void updateAlarmFromPingbacks(List<Pingback> records) {
        // Only delayed pingbacks count. The largest schedule time is passed on, so every queued
        // time up to it is cleared in one step.
        long nextInterval = 0;
        for (Pingback pingback : records) {
            if (pingback.isDelayed()) {
                if (pingback.getScheduleTime() > nextInterval) {
                    nextInterval = pingback.getScheduleTime();
                }
            }
        }

        if (nextInterval > 0) {
            // update to match the max targetTime.
            PingbackLog.logDebug(TAG, "Update alarm to match the max targetTime: ", nextInterval);
            processExpired(nextInterval);
        }
    }

    public Handler getHandler() {
        return handler;
    }

}
