/*
 * Keeps a list of pending delay target times (epoch millis) and one alarm that fires
 * PingbackReceiver with ACTION_DELAY. add merges a new time into the list, folding times that fall
 * within 5 seconds of the first or last entry into that entry. It re-arms the alarm only when it
 * sets a new first entry. stripAndReset, called directly or through findMaxToDelete, cancels the
 * alarm and drops entries up to a cutoff. It then arms the alarm for the first entry past that
 * cutoff. add and stripAndReset are synchronized on the instance.
 */
package org.velreren.android.pingback.internal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velreren.android.pingback.PbSendPolicy;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.AlarmTools;

public class DelayManager {
    private Context context;
    private AlarmManager alarmManager;
    /**
     * The first entry is the time add arms the alarm for, and the last entry is compared against
     * times that land well after the first.
     */
    private LinkedList<Long> targetTimeList = new LinkedList();

    @SuppressLint({"WrongConstant"})
    public DelayManager(@NonNull Context context) {
        this.context = context;
        this.alarmManager = AlarmTools.getAlarmManager(context);
    }

    public synchronized void add(long targetTime) {
        // Target times within 5 seconds after an existing boundary entry replace it;
        // the alarm is only reset when the earliest entry changes.
        long delay = -1L;
        if (this.targetTimeList.isEmpty()) {
            this.targetTimeList.addFirst(targetTime);
            delay = targetTime;
        } else {
            // Worked with first = 100000: 94000 becomes the new first; 95000 through 100000 store
            // nothing; 103000 replaces the first; 106000 goes on to the checks against the last
            // entry.
            long cmpMs = 5000L;

            long first = this.targetTimeList.getFirst();
            long firstMax = first + cmpMs;
            long firstMin = first - cmpMs;
            if (targetTime < firstMin) {
                this.targetTimeList.addFirst(targetTime);
                delay = targetTime;
            } else {
                // A time in [first - 5 s, first] is treated as covered by the pending first alarm,
                // so nothing is stored and delay stays -1.
                if (targetTime > first) {
                    if (targetTime <= firstMax) {
                        this.targetTimeList.removeFirst();
                        this.targetTimeList.addFirst(targetTime);
                        delay = targetTime;
                    } else {
                        // With a single entry, a time more than 5 s after it is appended without
                        // moving the alarm.
                        if (this.targetTimeList.size() == 1) {
                            this.targetTimeList.addLast(targetTime);
                        } else {
                            long last = this.targetTimeList.getLast();
                            long lastMax = last + cmpMs;
                            long lastMin = last - cmpMs;
                            // A time more than 5 s before the last entry is appended and the list
                            // re-sorted; delay stays -1, so the alarm is left alone.
                            if (targetTime < lastMin) {
                                this.targetTimeList.addLast(targetTime);
                                Collections.sort(this.targetTimeList);
                            } else if (targetTime <= last) {
                                delay = -1L;
                            } else if (targetTime <= lastMax) {
                                this.targetTimeList.removeLast();
                                this.targetTimeList.addLast(targetTime);
                            } else {
                                this.targetTimeList.addLast(targetTime);
                                Collections.sort(this.targetTimeList);
                            }
                        }
                    }
                }
            }
        }

        // Only a new first entry sets delay, and the previous alarm is cancelled before the new
        // time is armed; a non-positive target time never arms an alarm.
        if (delay > 0L) {
            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v("PingbackManager.DelayManager", "A new targetTime is added, updating alarm");
            }

            cancelAlarm(this.context);
            startAlarm(this.context, this.alarmManager, delay);
        } else if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v("PingbackManager.DelayManager", "New targetTime is later than current alarm, no need to update");
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.v("PingbackManager.DelayManager", "[AFTER ADD] Current mTargetTimeList: ", String.valueOf(this.targetTimeList));
        }
    }

    /**
     * Takes the latest send target time among the DELAY-policy pingbacks and strips timer entries
     * up to it. If no DELAY pingback has a positive target time, the list and alarm are left
     * untouched.
     */
    public void findMaxToDelete(@NonNull List<Pingback> toDeleteList) {
        long max = 0L;
        for (Pingback p : toDeleteList) {
            if (p.getSendPolicy() == PbSendPolicy.DELAY && p.getSendTargetTimeMillis() > max) {
                max = p.getSendTargetTimeMillis();
            }
        }

        if (max > 0L) {
            PingbackLog.v("PingbackManager.DelayManager", "Update alarm to match the max targetTime: ", max);
            this.stripAndReset(max);
        }

    }

    public synchronized void stripAndReset(long deleteTargetTime) {
        cancelAlarm(this.context);
        // The alarm is cancelled before this check, so an empty list ends with no alarm armed.
        if (!this.targetTimeList.isEmpty()) {
            long now = System.currentTimeMillis();
            // Clamping to now also discards past-due entries. For example, list [5000, 9000,
            // 20000], cutoff 6000 and now 9000: 5000 and 9000 are removed and the alarm is set for
            // 20000.
            if (deleteTargetTime < now) {
                deleteTargetTime = now;
            }

            Iterator<Long> iterator = this.targetTimeList.iterator();

            while (iterator.hasNext()) {
                long time = iterator.next();
                // Iteration stops at the first entry after the cutoff, and every entry behind it
                // is kept unchanged.
                if (time > deleteTargetTime) {
                    startAlarm(this.context, this.alarmManager, time);
                    break;
                }

                iterator.remove();
            }

            if (PingbackLog.isDebug()) {
                PingbackLog.v("PingbackManager.DelayManager", "[AFTER STRIPE] Current mTargetTimeList: ", String.valueOf(this.targetTimeList));
            }

        }
    }

    /**
     * Only the alarm is cancelled; the target-time list is left as it is.
     */
    public void cancelAll() {
        cancelAlarm(this.context);
    }

    /**
     * Builds the ACTION_DELAY broadcast carrying the target time. orNull is passed through to
     * AlarmTools, and cancelAlarm passes true and checks for a null result.
     */
    private static PendingIntent createAlarmIntent(@NonNull Context context, long targetTime, boolean orNull) {
        Intent intent = new Intent(context, PingbackReceiver.class);
        intent.setAction("org.velreren.android.pingback.action.DELAY_TIME_UP");
        intent.putExtra("pingback_target_time", targetTime);
        return AlarmTools.pendingBroadcastFromIntent(context, intent, orNull);
    }

    /**
     * Registers the PendingIntent with AlarmTools and also sets it directly as an RTC alarm, which
     * does not wake the device. Exceptions are logged and rethrown only when PingbackLog.isDebug()
     * is true.
     */
    private static void startAlarm(@NonNull Context context, @NonNull AlarmManager alarmManager, long targetTime) {
        try {
            if (PingbackLog.isEnableDetailLog()) {
                PingbackLog.v("PingbackManager.DelayManager", "Starting new alarm: ", targetTime, "(", targetTime - System.currentTimeMillis(), ")");
            }

            PendingIntent pi = createAlarmIntent(context, targetTime, false);
            AlarmTools.start(context, pi, targetTime);
            alarmManager.set(AlarmManager.RTC, targetTime, pi);
        } catch (Exception e) {
            PingbackLog.e("PingbackManager.DelayManager", e);
            if (PingbackLog.isDebug()) {
                throw e;
            }
        }
    }

    private static void cancelAlarm(@NonNull Context context) {
        PendingIntent pi = createAlarmIntent(context, -1L, true);
        if (pi != null) {
            AlarmTools.cancel(context, pi);
        }
    }
}
