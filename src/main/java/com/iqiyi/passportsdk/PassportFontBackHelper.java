/*
 * Tells a listener when the app moves between foreground and background by counting started
 * activities. A single lifecycle callback object counts starts and stops. A change from zero to
 * one started activity fires onBackToFont, and a change from one to zero fires onFontToBack.
 * register stores the listener and attaches the callbacks to the Application; unRegister only
 * detaches them.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class PassportFontBackHelper {

    private static final PassportFontBackHelper ourInstance = new PassportFontBackHelper();

    public static PassportFontBackHelper getInstance() {
        return ourInstance;
    }

    private PassportFontBackHelper() {
    }

    private OnAppStatusChangeListener mAppStatusListener;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                // This counts activities started but not yet stopped. Switching from A to B starts
                // B before A stops, so the count goes 1, 2, 1 and no transition fires.
                int activityStartNum = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityStartNum++;
                    if (activityStartNum == 1) {
                        if (mAppStatusListener != null) mAppStatusListener.onBackToFont();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    activityStartNum--;
                    if (activityStartNum == 0) {
                        if (mAppStatusListener != null) mAppStatusListener.onFontToBack();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    public void register(Application application,OnAppStatusChangeListener appStatusChangeListener) {
        // Only one listener is held, so a later register replaces the earlier listener.
        mAppStatusListener = appStatusChangeListener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public interface OnAppStatusChangeListener {
        void onBackToFont();

        void onFontToBack();
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

}
