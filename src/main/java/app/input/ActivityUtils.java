/*
 * Helpers for closing an Activity and for showing the soft keyboard, either at once or after a
 * delay posted to a Handler. The delayed paths wrap the Activity in a WeakReference inside a small
 * Runnable, so a pending task does not keep the Activity reachable. If the Activity has been
 * collected by the time the task runs, the task does nothing.
 */
package app.input;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class ActivityUtils {
    /**
     * The keyboard is hidden first in every case, but finish() is called only when the activity is
     * non-null and not already finishing.
     */
    public static void finishActivity(Activity ctx) {
        BaseCoreUtil.hideSoftkeyboard(ctx);
        if (isActivityAlive(ctx)) {
            ctx.finish();
        }
    }

    /**
     * Both a null activity and one that has already started finishing count as not alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private static class ShowKeyboardTask implements Runnable {
        WeakReference<Activity> activityRef;
        public ShowKeyboardTask(Activity ctx) {
            activityRef = new WeakReference(ctx);
        }

        @Override
        public void run() {
            Activity ctx = activityRef.get();
            if (ctx == null) {
                return;
            }
            InputMethodManager imm = (InputMethodManager)ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // The view that has focus when the task runs, 500 ms after posting, gets the keyboard;
            // if no view has focus then, nothing is shown.
            if (ctx.getCurrentFocus() != null) {
                imm.showSoftInput(ctx.getCurrentFocus(), 0);
            }
        }
    }

    public static void showKeyboardDelayed(Activity ctx) {
        ShowKeyboardTask task = new ShowKeyboardTask(ctx);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(task, 500);
    }

    private static class FinishActivityTask implements Runnable {
        WeakReference<Activity> activityRef;
        public FinishActivityTask(Activity ctx) {
            activityRef = new WeakReference(ctx);
        }

        @Override
        public void run() {
            Activity act = activityRef.get();
            if (act != null) {
                act.finish();
            }
        }
    }

    /**
     * The alive check happens only here, at scheduling time; delay is in milliseconds as
     * postDelayed takes it, and the task later finishes without checking again.
     */
    public static void finishDelayed(Activity ctx, int delay) {
        if (isActivityAlive(ctx)) {
            FinishActivityTask task = new FinishActivityTask(ctx);
            new Handler().postDelayed(task, delay);
        }
    }
}
