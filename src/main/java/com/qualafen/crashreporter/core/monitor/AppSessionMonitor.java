/*
 * Process-wide singleton that turns activity start and stop counting into foreground and
 * background events for a single listener and decides whether a return counts as a new session.
 * register installs an ActivityLifecycleTracker, which calls onEnterForeground and
 * onEnterBackground. Going to background clears the foreground flag and posts a SessionResetTask
 * that sets it back 30 seconds later. The flag's value at the next foreground event is passed on
 * as newSession.
 */
package com.qualafen.crashreporter.core.monitor;

import android.app.Activity;
import android.app.Application;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;

import lib.apm.common.util.DebugLog;

public class AppSessionMonitor {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static volatile AppSessionMonitor instance = new AppSessionMonitor();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private AppSessionListener listener;

    /**
     * Written by SessionResetTask on the loop thread and read on the main thread, hence volatile;
     * true means the next foreground event starts a new session.
     */
    volatile boolean foreground = true;

    private SessionResetTask pendingResetTask;

    ApmLifecycleObserver lifecycleObserver = new ApmLifecycleObserver();

    public static AppSessionMonitor getInstance() {
        return instance;
    }

    private AppSessionMonitor() {

    }

    void onEnterForeground(Activity activity) {

        DebugLog.debug("AppSessionMonitor", activity.getClass().getSimpleName() + ":后台->前台");

        if (listener != null) {
            listener.onForeground(activity, foreground);
        }

    }


    final void onEnterBackground(Activity activity) {

        DebugLog.debug("AppSessionMonitor", activity.getClass().getSimpleName() + ":前台->后台");

        if (listener != null) {
            listener.onBackground(activity);
        }

        foreground = false;

        // after 30 seconds in background the next return to foreground counts as a new session
        if (pendingResetTask != null) {
            // Cancelling the earlier reset restarts the 30-second window from this latest move to
            // background.
            BackgroundHandlers.getLoopHandler().removeCallbacks(pendingResetTask);
        }
        pendingResetTask = new SessionResetTask(this);
        BackgroundHandlers.getLoopHandler().postDelayed(pendingResetTask, 30000);

    }

    public ApmLifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    public void register(Application application) {

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityLifecycleTracker(this);
        }

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(AppSessionListener listener) {
        this.listener = listener;
    }
}
