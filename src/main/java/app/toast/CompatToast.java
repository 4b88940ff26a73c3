/*
 * Toast subclass that forces the toast hidden once its display time is up, only on API 25 devices
 * when the app targets a higher SDK. When the workaround applies, the constructor finds Toast's
 * hidden TN object, its handler, its handleHide method and its next-view field by reflection. show
 * schedules a TimeoutTask on both a Handler and a Timer. When the duration has passed, the task
 * calls cancelToastImmediately, which drops pending TN messages and, on the main thread, hides the
 * view and clears the next view. cancel takes the same path.
 */
package app.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import app.log.Logger2;

class CompatToast extends Toast {
    //Toast.TN
    private static Class<?> tnClass;

    private static Field tnField;
    private static Field durationField;
    private static Field handlerField;
    private static Method handleHideMethod;
    private static Field nextViewField;
    /**
     * Forced-hide delay in milliseconds; it stays 1800 until initReflection or setDuration
     * recomputes it.
     */
    private int duration = 1800;

    private Handler postHandler;
    private long showTime;
    private Timer timer;

    private Object tnObject;
    private Handler tnHandler;
    //通过context获取的targetSdkVersion
    private int targetSdk;

    public CompatToast(Context context) {
        super(context);
        // Must be set before initReflection, because needsWorkaround reads it.
        targetSdk = context.getApplicationInfo().targetSdkVersion;
        initReflection();
    }

    /**
     * 当前是否为 API 25 (7.1.1) 系统
     *
     * @return 当前是否为 API 25 系统
     */
    private static boolean isNougat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /**
     * 判断是否需要处理 API 25 的 Toast 问题
     *
     * - 需为N_MR1
     * - targetSdk > N_MR1
     */
    private boolean needsWorkaround() {
        return isNougat() && targetSdk > Build.VERSION_CODES.N_MR1;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (needsWorkaround() && tnObject != null) {
            cancelToastImmediately(tnObject);
        }
    }

    @Override
    public void setDuration(int duration) {
        super.setDuration(duration);

        // LENGTH_LONG maps to 3500 ms and anything else to 2000 ms, then 200 ms is subtracted:
        // long gives 3300 and short gives 1800.
        this.duration = duration == Toast.LENGTH_LONG ? 3500 : 2000;
        this.duration -= 200;
    }

    @Override
    public void show() {
        if (needsWorkaround() && tnObject != null) {
            showTime = SystemClock.elapsedRealtime();

            // The same task is posted on the Handler and scheduled on the Timer. Each run compares
            // the elapsed time with duration, so an early run does nothing and either path can
            // hide the toast.
            TimeoutTask task = new TimeoutTask(tnObject, showTime, duration);
            if (postHandler != null) {
                postHandler.postDelayed(task, duration);
            }

            // The Timer is created once per toast and reused for later shows.
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(task, duration);
        }

        super.show();
    }

    private void initReflection() {
        // When the workaround does not apply, nothing is looked up and tnObject stays null, so
        // show and cancel act as a plain Toast.
        if (!needsWorkaround()) {
            return;
        }

        // Bound to the constructing thread's looper, which must exist, so the delayed task runs on
        // that thread.
        postHandler = new Handler();

        try {
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }
            // Reflective lookups are cached in static fields so later toasts skip them; TN
            // instance values are still read for each toast.
            tnObject = tnField.get(this);

            if (durationField == null) {
                durationField = Toast.class.getDeclaredField("mDuration");
                durationField.setAccessible(true);
            }
            // Applies the same mapping as setDuration to the duration the Toast holds at
            // construction.
            int oriDuration = (Integer) durationField.get(this);
            duration = oriDuration == Toast.LENGTH_LONG ? 3500 : 2000;
            duration -= 200;

            if (tnClass == null) tnClass = Class.forName("android.widget.Toast$TN");

            if (nextViewField == null) {
                nextViewField = tnClass.getDeclaredField("mNextView");
                nextViewField.setAccessible(true);
            }

            if (handleHideMethod == null) {
                handleHideMethod = tnClass.getDeclaredMethod("handleHide");
                handleHideMethod.setAccessible(true);
            }

            if (handlerField == null) {
                handlerField = tnClass.getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }

            tnHandler = (Handler) handlerField.get(tnObject);
        } catch (NoSuchFieldException e) {
            // A failed lookup is logged and leaves the later members unset. show, cancel and
            // cancelToastImmediately check tnObject, tnHandler and the reflective members for null
            // before using them.
            Logger2.printException(e);
        } catch (NoSuchMethodException e) {
            Logger2.printException(e);
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (ClassNotFoundException e) {
            Logger2.printException(e);
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private void cancelToastImmediately(Object tn) {
        Log.i("NougatToast", "cancelToastImmediately");

        if (tnHandler != null) {
            // Pending TN messages with what 0 are removed on any thread. The hide itself runs only
            // on the main looper, so a call from the Timer thread stops after this step.
            tnHandler.removeMessages(0);
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        try {
            if (handleHideMethod != null) {
                // Hides the view directly, then clears the pending next view.
                handleHideMethod.invoke(tn);
            }
            if (nextViewField != null) {
                nextViewField.set(tn, null);
            }
        } catch (IllegalAccessException e) {
            Logger2.printException(e);
        } catch (InvocationTargetException e) {
            Logger2.printException(e);
        }
    }

    /**
     * 显示时长到达后强制隐藏 Toast
     */
    private class TimeoutTask extends TimerTask {
        Object toastObject;
        long startTime;
        int duration;

        TimeoutTask(Object toastObject, long startTime, int duration) {
            this.toastObject = toastObject;
            this.startTime = startTime;
            this.duration = duration;
        }

        @Override
        public void run() {
            // With duration 1800, a run at 1799 ms elapsed does nothing; a run at 1800 ms or later
            // hides the toast.
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            if (elapsedTime >= duration && toastObject != null) {
                Log.i("NougatToast", "timeout trigger, elapsedTime=" + elapsedTime);
                cancelToastImmediately(toastObject);
            }
        }
    }
}
