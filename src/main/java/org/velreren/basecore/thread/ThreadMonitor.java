/*
 * Polls an IThreadMonitor on its own HandlerThread. install stops any earlier run, starts a looper
 * thread named "ThreadMonitor" and posts message 0 after the interval. Each handling calls
 * refresh(), invokes the callback when one is set and isChanged() holds, then posts the next
 * message. The single static handler allows one active monitor at a time. uninstall drops the
 * pending message and quits the looper. The defaults are a 2000 ms interval and a monitor from
 * ThreadMonitorFactory.
 */
package org.velreren.basecore.thread;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class ThreadMonitor {

    private static Handler handler;

    public static IThreadMonitor install() {
        return install(ThreadMonitorFactory.createWithCommonThreadKey());
    }

    public static IThreadMonitor install(IThreadMonitor monitor, ThreadChangedCallback cb) {
        return install(monitor, 2000, cb);
    }

    public static IThreadMonitor install(IThreadMonitor monitor) {
        return install(monitor, null);
    }

    public final static boolean NEED_PRINT_COST = false;

    public static synchronized IThreadMonitor install(final IThreadMonitor monitor, final int intervalInMs, final ThreadChangedCallback callback) {
        uninstall();
        HandlerThread t = new HandlerThread("ThreadMonitor");
        t.start();

        handler = new Handler(t.getLooper(), new Handler.Callback() {
            @SuppressLint("UseLogDirectly")
            @Override
            public boolean handleMessage(Message msg) {
                monitor.refresh();
                if (null != callback && monitor.isChanged()) {
                    callback.onChanged(monitor);
                }

                // The next run is scheduled only after this one finishes, so the actual period is
                // the interval plus the time spent in refresh() and the callback.
                msg.getTarget().sendEmptyMessageDelayed(0, intervalInMs);
                return false;
            }
        });

        handler.sendEmptyMessageDelayed(0, intervalInMs);
        return monitor;
    }


    public static synchronized boolean uninstall() {
        boolean uninstalled = null != handler;
        if (uninstalled) {
            handler.removeMessages(0);
            // Quitting the looper ends the "ThreadMonitor" thread. Nulling the handler lets a
            // later install start fresh.
            handler.getLooper().quit();
            handler = null;
        }
        return uninstalled;
    }

    public interface ThreadChangedCallback {
        void onChanged(IThreadMonitor monitor);
    }

}
