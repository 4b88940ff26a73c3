/*
 * Works out the name of the running process and compares it with the package name to tell the main
 * process from others. getProcessName returns a static cached name when one is set. Otherwise
 * queryProcessName looks in the ActivityManager list for the entry whose pid matches the current
 * pid, then falls back to reading /proc/<pid>/cmdline, keeping that result only if it contains the
 * package name. A failed lookup is not cached, so later calls query again. isProcessAlive scans
 * the same running-process list separately, looking for an exact name match.
 */
package com.iqiyi.cable.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {
    /**
     * Set only when a lookup returns a non-empty name. Access is unsynchronized, so concurrent
     * first calls may each run the query.
     */
    private static String cachedProcessName = null;

    /**
     * An empty or null name means the main process. A name containing ":" is treated as a suffix
     * and prefixed with the package name, so ":push" with package "com.example.app" is compared as
     * "com.example.app:push"; any other name is compared as given.
     */
    public static boolean isCurrentProcess(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return ProcessUtils.isMainProcess(context);
        }
        // 如果未声明process属性，为主进程，否则需要加上包名前缀进行判断
        return processName.contains(":") ? (context.getPackageName() + processName).equals(ProcessUtils.getProcessName(context)) : processName.equals(ProcessUtils.getProcessName(context));
    }

    /**
     * Compares the supplied name with the package name without any lookup; a null name gives
     * false.
     */
    public static boolean isMainProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * When the name cannot be determined, getProcessName returns null and this yields false.
     */
    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(ProcessUtils.getProcessName(context), context.getPackageName());
    }

    /**
     * 获取进程名(不为空时使用缓存进程名)
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        String processName = queryProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            cachedProcessName = processName;
        } else {
            // Normalizes an empty result to null, so callers see a single "unknown" value.
            processName = null;
        }
        return processName;
    }

    /**
     * 查询进程名
     */
    private static String queryProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service this returns null at once, and the /proc fallback is not tried.
        if (activityManager == null) {
            return null;
        }

        int processId = android.os.Process.myPid();
        @SuppressLint("MissingPermission") List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
                // Entries with an empty name are skipped, so a blank match still reaches the /proc
                // fallback.
                if (appProcess.pid == processId && !TextUtils.isEmpty(appProcess.processName)) {
                    return appProcess.processName;
                }
            }
        }
        // 回退为读取 /proc/<pid>/cmdline
        String processName = readProcessCmdline(processId);
        // The fallback name must contain the package name; for package "com.example.app",
        // "com.example.app:push" is accepted and an unrelated command line is rejected.
        if ((!TextUtils.isEmpty(processName)) && processName.contains(context.getPackageName())) {
            return processName;
        } else {
            return null;
        }
    }

    private static String readProcessCmdline(int pid) {
        String processName = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline arguments are NUL-separated and readLine stops only at line breaks. trim
                // removes chars up to U+0020, NUL included, so "name\0" becomes "name".
                processName = processName.trim();
            }
        } catch (Exception e) {
            // Any read error, such as a missing file, is logged, and the method returns whatever
            // was read, usually null.
            CableLog.error("Process", "getProcessName read is fail. exception=%s", e);
        } finally {
            // Closed in finally so the file is released on both the success and failure paths.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    CableLog.error("Process", "getProcessName close is fail. exception=%s", e);
                }
            }
        }
        return processName;
    }

    /**
     * Needs the full process name, such as "pkg:push" rather than ":push". Returns false when the
     * service or its list is unavailable.
     */
    public static boolean isProcessAlive(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            @SuppressLint("MissingPermission") List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (TextUtils.equals(appProcess.processName, processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
