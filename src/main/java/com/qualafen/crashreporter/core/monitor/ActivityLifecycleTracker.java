/*
 * Counts started activities to tell when the whole app moves between foreground and background,
 * and forwards each activity's lifecycle events to the monitor's shared lifecycleObserver. The
 * first start after the count has dropped to zero calls monitor.onEnterForeground, and the stop
 * that brings it to zero calls monitor.onEnterBackground. Fragment callbacks are registered when a
 * FragmentActivity is created and removed when it is destroyed.
 */
package com.qualafen.crashreporter.core.monitor;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final AppSessionMonitor monitor;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * is visible.
     */
    private int startedCount = 0;

    /**
     * Starts true, so the very first activity start after registration does not call
     * onEnterForeground; only a start after a drop to zero does.
     */
    private boolean foreground = true;

    ActivityLifecycleTracker(AppSessionMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onCreate(((LifecycleOwner) activity));
        }
        // The true argument also delivers callbacks for nested child fragments to the observer.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(monitor.lifecycleObserver, true);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {

        startedCount++;
        // E.g. app in background (count 0, flag false), an activity starts: count becomes 1 and
        // the transition fires once; a second activity starting raises the count to 2 without
        // firing again.
        if (!foreground) {
            foreground = true;
            monitor.onEnterForeground(activity);
        }

        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onStart(((LifecycleOwner) activity));
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onResume(((LifecycleOwner) activity));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onPause(((LifecycleOwner) activity));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The background transition is announced before the observer's onStop for this activity,
        // just as the foreground one comes before onStart.
        startedCount--;
        if (startedCount == 0) {
            foreground = false;
            monitor.onEnterBackground(activity);
        }

        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onStop(((LifecycleOwner) activity));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            monitor.lifecycleObserver.onDestroy(((LifecycleOwner) activity));
        }
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(monitor.lifecycleObserver);
        }
    }
}
