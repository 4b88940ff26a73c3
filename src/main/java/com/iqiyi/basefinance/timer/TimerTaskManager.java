/*
 * Runs two independent countdowns on background java.util.Timer threads: a one-shot timer and a
 * repeating timer. Both report to a caller's Handler with ACTION_UNDATE_TIMER messages. Only the
 * repeating one decrements the shared remainingCount and sends it as the message object. Every
 * field is static, so each kind has one live timer app-wide, and starting one cancels the previous
 * timer of that kind. The stop methods cancel and clear them.
 */
package com.iqiyi.basefinance.timer;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.basefinance.log.DbLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时管理器
 */

public class TimerTaskManager {
    public static final int ACTION_UNDATE_TIMER = 0x1000;
    /**
     * Shared by the repeating task and both stop methods, which reset it to 0.
     */
    private static int remainingCount = 0;
    private static TimerTask periodTimer = null;  //循环倒计时
    private static TimerTask onceTimer = null;  //单次倒计时
    private static Timer periodTimerThread = null;
    private static Timer onceTimerThread = null;

    private TimerTaskManager() {
    }

    //单次倒计时
    public static void startTimer(final int timeInMillis, final Handler handler) {
        // Cancelling the previous task and its Timer first means a second call replaces the
        // pending countdown instead of adding a parallel one.
        if(onceTimer != null){
            onceTimer.cancel();
            onceTimer = null;
        }
        onceTimer = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so the UI side must react through the
                // Handler's looper.
                Message message = new Message();
                message.what = ACTION_UNDATE_TIMER;
                handler.sendMessage(message);
            }
        };
        if (onceTimerThread != null) {
            onceTimerThread.cancel();
        }
        onceTimerThread = new Timer();
        // Fires once after timeInMillis.
        onceTimerThread.schedule(onceTimer, timeInMillis);
    }

    //循环倒计时
    public static void startTimer(final int timeInMillis, final int periodInMillis, final int remainingCount, final Handler handler) {
        // A zero or negative period does nothing at all, and any running repeating timer is left
        // as it was.
        if (periodInMillis > 0) {
            TimerTaskManager.remainingCount = remainingCount;
            if(periodTimer != null){
                periodTimer.cancel();
                periodTimer = null;
            }
            periodTimer = new TimerTask() {
                @Override
                public void run() {
                    // Decrements before sending. For example, startTimer(0, 1000, 60, h) sends 59
                    // at once, then 58 a second later, and so on. Reaching zero does not stop the
                    // task; callers end it with stopPeriodTimer.
                    TimerTaskManager.remainingCount--;
                    Message message = new Message();
                    message.what = ACTION_UNDATE_TIMER;
                    message.obj = TimerTaskManager.remainingCount;
                    handler.sendMessage(message);
                }
            };
            if (periodTimerThread != null) {
                periodTimerThread.cancel();
            }
            periodTimerThread = new Timer();
            periodTimerThread.schedule(periodTimer, timeInMillis, periodInMillis);
        }
    }

    /**
     * 倒计时器是否启动
     */
    public static boolean isSchedule() {
        // Reflects only the repeating timer; a pending one-shot timer is not counted.
        if (periodTimer != null) {
            return true;
        }
        return false;
    }

    /**
     * 关闭倒计时
     */
    public static void stopAllTimer() {
        stopOnceTimer();
        stopPeriodTimer();
    }

    /**
     * 关闭倒计时
     */
    public static void stopOnceTimer() {
        try {
            if (onceTimer != null) {
                onceTimer.cancel();
                onceTimer = null;
                // Cancelling the Timer also ends its thread, so a later start creates a new one.
                if (onceTimerThread != null) {
                    onceTimerThread.cancel();
                    onceTimerThread = null;
                }
                remainingCount = 0;
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

    /**
     * 关闭倒计时
     */
    public static void stopPeriodTimer() {
        try {
            if (periodTimer != null) {
                periodTimer.cancel();
                periodTimer = null;
                if (periodTimerThread != null) {
                    periodTimerThread.cancel();
                    periodTimerThread = null;
                }
                remainingCount = 0;
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }
}
