/*
 * An activity lifecycle listener that acts only on resume and pause, forwarding them to
 * SessionManager's static onResume and onPause. The other five callbacks are empty.
 */
package org.velreren.android.pingback.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.velreren.android.pingback.utils.SessionManager;

/**
 * Tells SessionManager when the app's activities come to the foreground and leave it.
 */
public class PingbackActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs once for each activity. Moving from activity A to activity B therefore gives A's
        // pause and then B's resume, and SessionManager receives these per-activity events, not
        // app-level transitions.
        SessionManager.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SessionManager.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
