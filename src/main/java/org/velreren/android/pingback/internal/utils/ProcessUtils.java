/*
 * Tells the main process apart by finding this pid among ActivityManager's running app processes
 * and comparing that process's name with the package name.
 */
package org.velreren.android.pingback.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {
    private static volatile String processName;

    private ProcessUtils() {
    }

    /**
     * The main process carries the package name as its process name.
     */
    public static boolean isMainProcess(Context context) {
        // A null context answers false before any lookup.
        return context != null && context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // Caches the first name found for the life of the process; with no match nothing is
        // cached, each call scans again and isMainProcess answers false.
        if (processName == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }
}
