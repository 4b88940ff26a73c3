/*
 * Tells whether the caller runs in the app's main process. It finds the running process entry
 * whose pid matches this process and compares that process's name with the application package
 * name.
 */
package com.iqiyi.commom.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

public class Tools {
    // 获取当前的process name
    private static String getCurrentProcessName(Context aContext) {
        // This stays empty when the ActivityManager or its process list is null or no pid matches,
        // and isMainProcess then returns false.
        String currentProcName = "";
        Context appContext = aContext.getApplicationContext();
        int pid = android.os.Process.myPid();
        String strServiceName = Context.ACTIVITY_SERVICE;
        ActivityManager manager = (ActivityManager) appContext.getSystemService(strServiceName);
        if (manager != null) {
            List<RunningAppProcessInfo> apps = manager.getRunningAppProcesses();
            if (apps != null) {
                for (RunningAppProcessInfo appProcess : apps) {
                    if (appProcess.pid == pid) {
                        currentProcName = appProcess.processName;
                    }
                }
            }
        }
        return currentProcName;
    }

    // 根据appcontext判断当前处于主进程还是其他进程
    public static boolean isMainProcess(Context aContext) {
        String currentProcName = getCurrentProcessName(aContext);
        String strPackage = aContext.getApplicationContext().getPackageName();
        // The main process is named after the package, while other processes typically carry a
        // suffix such as ":push".
        return strPackage.equals(currentProcName);
    }
}
