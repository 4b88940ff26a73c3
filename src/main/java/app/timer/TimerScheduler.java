/*
 * Keeps at most one repeating countdown through static task and timer fields. start replaces any
 * running timer, seeds remainingCount and schedules a HandlerTimerTask that decrements the count
 * each period. cancel stops both and resets the count. isRunning reports whether a task is held,
 * not whether the count has reached zero.
 */
package app.timer;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger2;

public class TimerScheduler{
    private static TimerTask task;
    private static Timer timer;
    //剩余多长时间
    static int remainingCount;

    public static boolean isRunning() {
        return task != null;
    }

    /**
     * Does nothing when no task is held; in that case the timer is not cancelled and the count is
     * not reset.
     */
    public static void cancel() {
        try {
            if (task != null) {
                task.cancel();
                task = null;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                remainingCount = 0;
            }
        } catch (Exception e) {
            Logger2.printException(e);
        }
    }

    public static void start(int delay, int period, int remaining, Handler handler) {
        // A period of zero or less returns without touching a timer that is already running.
        if(period<=0){
            return;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        TimerScheduler.remainingCount=remaining;
        task = new HandlerTimerTask(handler);
        timer =new Timer();
        timer.schedule(task, delay, period);
    }
}
