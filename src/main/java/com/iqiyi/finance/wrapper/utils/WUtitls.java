/*
 * Activity helpers that close an activity now or after a delay, and show the soft keyboard 500 ms
 * later. Delayed tasks are posted on a Handler tied to the calling thread's Looper. They reach the
 * activity only through a WeakReference, so a pending task does not keep it alive, and does
 * nothing once it has been collected.
 */
package com.iqiyi.finance.wrapper.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.lang.ref.WeakReference;

public class WUtitls {


    private WUtitls() {
    }

    public static boolean isActivityRunning(Activity activity) {
        return null != activity && !activity.isFinishing();
    }

    /**
     * 关闭activity
     *
     * @param activity
     */
    public static void closeActivity(Activity activity) {
        // The keyboard is hidden even when the activity is already finishing and is not closed.
        BaseCoreUtil.hideSoftkeyboard(activity);
        if (isActivityRunning(activity)) {
            activity.finish();
        }
    }

    public static void delayCloseActivity(Activity activity, int delaytime) {
        // The running check happens only when the task is scheduled; run() later checks only that
        // the activity was not collected.
        if (isActivityRunning(activity)) {
            new Handler().postDelayed(new CloseActivityTask(activity), delaytime);
        }
    }

    private static class CloseActivityTask implements Runnable {

        WeakReference<Activity> activityRef;

        public CloseActivityTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        // Nothing is checked before posting; the task itself returns early when the activity has
        // been collected.
        new Handler().postDelayed(new ShowKeyboardTask(activity), 500);
    }

    private static class ShowKeyboardTask implements Runnable {

        WeakReference<Activity> activityRef;

        public ShowKeyboardTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, no keyboard is shown.
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }
    }


}
