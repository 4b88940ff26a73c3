/*
 * Finds the name of the current Android process and compares it with configured names. The first
 * non-empty name found is cached in a static field, so later calls skip the lookup.
 * findProcessName first scans ActivityManager's running processes for this pid. If that fails, it
 * falls back to the first line of /proc/<pid>/cmdline, accepting it only if it contains the
 * package name. isCurrentProcess and isMainProcess build on getProcessName. isProcessRunning scans
 * the running list on its own and does not use the cache.
 */
package com.iqiyi.cable.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * desc   : 进程工具
 */
public class ProcessUtils2 {

    /**
     * This field is set only after a non-empty name is found, so a failed lookup is tried again on
     * the next call.
     */
    private static String cachedProcessName;

    /**
     * 判断是否为当前进程
     *
     * @param appName 进程名称
     * @return true:当前进程, false:非当前进程
     */
    public static boolean isCurrentProcess(Context context, String appName) {
        // A null or empty name means the main process, whose name equals the package name.
        if (TextUtils.isEmpty(appName)) {
            return isMainProcess(context);
        }

        String processName = getProcessName(context);
        // A name containing a colon is appended to the package name: for package com.example and
        // appName ":push", the expected process is "com.example:push".
        if (appName.contains(":")) {
            String packageName = context.getPackageName();
            String signalProcessName = packageName + appName;
            return signalProcessName.equals(processName);
        } else {
            // Without a colon, the name must equal the full process name exactly.
            return appName.equals(processName);
        }
    }

    public static boolean isPackageNamed(Context context, String packageName) {
        return TextUtils.equals(packageName, context.getPackageName());
    }

    private static String findProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        // 第一种方式：通过ActivityManager
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case only the cmdline fallback is tried.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The entry must match this pid and have a non-empty name. Otherwise the scan
                // continues and can reach the fallback.
                if (process.pid == pid && !TextUtils.isEmpty(process.processName)) {
                    return process.processName;
                }
            }
        }

        // 第二种方式：通过读取/proc/pid/cmdline文件
        String processNameByFile = readCmdline(pid);
        // The cmdline value counts only if it contains the package name. Anything else gives null.
        if (!TextUtils.isEmpty(processNameByFile) && processNameByFile.contains(context.getPackageName())) {
            return processNameByFile;
        }
        return null;
    }


    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }

    public static String getProcessName(Context context) {
        // A cached value short-circuits the lookup, so the ActivityManager query runs at most
        // until one call succeeds.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        String processName = findProcessName(context);

        // Null or empty results are not cached and are returned as null.
        if (!TextUtils.isEmpty(processName)) {
            cachedProcessName = processName;
            return processName;
        }
        return null;
    }


    /**
     * This uses no cache and no pid. It returns true only when some running process has exactly
     * this name, and false when ActivityManager is unavailable.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (TextUtils.equals(process.processName, processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String readCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content. trim() then strips the trailing NUL characters, because they are below
            // U+0020.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            CableLog.error("Process", "getProcessName read is fail. exception=%s", e);
        } finally {
            // The reader is closed on both the success and failure paths. A close failure is only
            // logged.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    CableLog.error("Process", "getProcessName close is fail. exception=%s", e);
                }
            }
        }
        return null;
    }


}
