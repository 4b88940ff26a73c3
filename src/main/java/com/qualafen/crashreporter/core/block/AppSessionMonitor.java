/*
 * Tracks whether the app has any started activity by counting activity starts against stops, and
 * reports foreground/background transitions to one IAppSessionListener. It also forwards every
 * activity lifecycle callback to a shared ApmLifecycleObserver when the activity is a
 * LifecycleOwner, and registers that observer for fragment callbacks on FragmentActivity
 * instances. On each foreground-to-background transition it clears a flag and posts a job that
 * sets it back to true 30 seconds later. The flag's value at the next return to foreground is
 * passed to the listener, so the listener can tell whether the background stretch lasted at least
 * 30 seconds. Transitions are seen only after attach; the listener is null-checked, so it may be
 * set before or after.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;
import com.qualafen.crashreporter.utils.DebugLog;

public class AppSessionMonitor {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static volatile AppSessionMonitor instance = new AppSessionMonitor();

    public static AppSessionMonitor getInstance() {
        return instance;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private IAppSessionListener sessionListener;

    /**
     * True until the first background transition, then false for 30 seconds. Example: leave at t=0
     * and return at t=10 s, and the listener gets false; return at t=45 s, and it gets true.
     */
    private volatile boolean foreground = true;

    /**
     * Kept so a new background transition can cancel the pending reset before posting its own,
     * which restarts the 30-second window instead of letting an older timer end it early.
     */
    private Runnable foregroundReset;

    private ApmLifecycleObserver apmLifecycleObserver = new ApmLifecycleObserver();

    private AppSessionMonitor() {

    }

    private void notifyForegroundToBackground(Activity activity) {
        DebugLog.d("AppSessionMonitor", activity.getClass().getSimpleName() + ":前台->后台");
        if (sessionListener != null) {
            sessionListener.onForegroundToBackground(activity);
        }

        foreground = false;

        // Without this removal, a reset from an earlier background stretch could set the flag true
        // before 30 seconds of the current stretch had passed.
        if (foregroundReset != null) {
            HandlerHolder.getHandler().removeCallbacks(foregroundReset);
        }
        foregroundReset = new Runnable() {

            @Override
            public void run() {
                foreground = true;
            }
        };
        HandlerHolder.getHandler().postDelayed(foregroundReset, 30000);
    }

    /**
     * Passes the 30-second flag as it stands now; this method never changes it.
     */
    private void notifyBackgroundToForeground(Activity activity) {
        DebugLog.d("AppSessionMonitor", activity.getClass().getSimpleName() + ":后台->前台");
        if (sessionListener != null) {
            sessionListener.onBackgroundToForeground(activity, foreground);
        }
    }

    public ApmLifecycleObserver getApmLifecycleObserver() {
        return apmLifecycleObserver;
    }

    public void attach(Application application) {
        // The callbacks object is built once and kept, so detach unregisters the same instance
        // that attach registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Started minus stopped activities across the whole app; zero means no activity is
                // started.
                private int activityCount = 0;

                // Starts true so the first activity start at launch is not reported as a return
                // from background.
                private boolean inForeground = true;

                @Override
                public void onActivityStopped(Activity activity) {
                    activityCount--;
                    // Example: A starts (1), B starts (2), A stops (1), B stops (0), and only the
                    // last stop reports the move to background.
                    if (activityCount == 0) {
                        this.inForeground = false;
                        notifyForegroundToBackground(activity);
                    }

                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onStop((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityCount++;
                    // Only the first start after the count reached zero reports a return, because
                    // later starts find the flag already true.
                    if (!this.inForeground) {
                        this.inForeground = true;
                        notifyBackgroundToForeground(activity);
                    }

                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onStart((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onResume((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onPause((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onDestroy((LifecycleOwner) activity);
                    }
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                                .unregisterFragmentLifecycleCallbacks(apmLifecycleObserver);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof LifecycleOwner) {
                        apmLifecycleObserver.onCreate((LifecycleOwner) activity);
                    }
                    // Passing true also delivers callbacks for child fragments; the matching
                    // unregister happens in onActivityDestroyed.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                                .registerFragmentLifecycleCallbacks(apmLifecycleObserver, true);
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setAppSessionListener(IAppSessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Does nothing if attach never ran; the listener and the 30-second flag are left as they are.
     */
    public void detach(Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
