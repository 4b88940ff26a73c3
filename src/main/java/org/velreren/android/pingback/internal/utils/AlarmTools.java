/*
 * Wraps the Android alarm and broadcast calls used for pingback scheduling. Callers build a
 * broadcast PendingIntent with pendingBroadcastFromIntent, then pass it to start, schedule or
 * cancel, which all go through one cached AlarmManager. updatePingbackReceiverEnableState
 * separately switches the PingbackReceiver component on or off in the package manager. Exceptions
 * in cancel and schedule are logged, and rethrown only when PingbackLog reports debug mode.
 */
package org.velreren.android.pingback.internal.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.android.pingback.PingbackReceiver;
import org.velreren.android.pingback.internal.logger.PingbackLog;

public class AlarmTools {
    
    /**
     * Filled by the first getAlarmManager call and then shared by every alarm method in this
     * class.
     */
    private static AlarmManager alarmManager = null;
    
    /**
     * Double-checked lookup: the system service is fetched once, from the first caller's context,
     * and that instance is returned to every later caller, whatever context they pass.
     */
    public static AlarmManager getAlarmManager(@NonNull Context context) {
        if (alarmManager == null) {
            synchronized (AlarmTools.class) {
                if (alarmManager == null) {
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                }
            }
        }

        return alarmManager;
    }

    public static void updatePingbackReceiverEnableState(@NonNull Context context, boolean enable) {
        if (PingbackLog.isEnableDetailLog()) {
            PingbackLog.v("PingbackManager.AlarmTools", enable ? "Enable " : "Disable ", "PingbackReceiver");
        }
        // Identifies the receiver by the context's package plus the PingbackReceiver class, so it
        // affects only this app's own component.
        ComponentName cn = new ComponentName(context, PingbackReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP asks the package manager not to stop the app's process when the component
        // state changes.
        pm.setComponentEnabledSetting(cn, enable ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Nullable
    public static PendingIntent pendingBroadcastFromIntent(@NonNull Context context, @NonNull Intent intent, boolean onlyCreate) {
        // Request code 0 is used on every call, so intents that compare equal by action, data and
        // component share one PendingIntent. With onlyCreate true, FLAG_NO_CREATE only looks up an
        // existing one and returns null if there is none, hence @Nullable; otherwise
        // FLAG_UPDATE_CURRENT reuses an existing one and replaces its extras.
        return PendingIntent.getBroadcast(context, 0, intent, (onlyCreate ?
                PendingIntent.FLAG_NO_CREATE :
                PendingIntent.FLAG_UPDATE_CURRENT));
    }
    
    public static void cancel(@NonNull Context context, @NonNull PendingIntent pendingIntent) {
        try {
            // The alarm is removed first, then the PendingIntent itself is cancelled so later
            // FLAG_NO_CREATE lookups no longer find it.
            getAlarmManager(context).cancel(pendingIntent);
            pendingIntent.cancel();
            
        } catch (Exception e) {
            PingbackLog.e("PingbackManager.AlarmTools", e);
            if (PingbackLog.isDebug()) {
                // In release builds the failure is only logged and the caller continues.
                throw e;
            }
        }
    }

    public static void start(@NonNull Context context, @NonNull PendingIntent pendingIntent, long triggerAt) {
        // RTC takes triggerAt as wall-clock milliseconds and does not wake a sleeping device to
        // deliver the broadcast.
        getAlarmManager(context).set(AlarmManager.RTC, triggerAt, pendingIntent);
    }
    
    public static void schedule(@NonNull Context context, @NonNull PendingIntent pendingIntent, long interval){
        try {
            // The first delivery is one interval from now, then every interval after; for example,
            // an interval of 60000 fires about a minute after the call and then roughly every
            // minute.
            getAlarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis()+interval, interval, pendingIntent);
        }  catch (Exception e) {
            PingbackLog.e("PingbackManager.AlarmTools", e);
            if (PingbackLog.isDebug()) {
                throw e;
            }
        }
    }

}
