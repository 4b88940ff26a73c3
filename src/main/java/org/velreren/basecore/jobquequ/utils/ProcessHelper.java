/*
 * Finds the name of the calling process. It first asks ActivityManager for the running app
 * processes and returns the name of the entry whose pid equals this process's pid. If no entry
 * matches, or that lookup throws, it reads the first line of /proc/<pid>/cmdline instead. It
 * returns null only when that fallback also fails.
 */
package org.velreren.basecore.jobquequ.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;

import org.velreren.android.corejar.utils.FileHelper;
import org.velreren.basecore.utils.ExceptionUtils;

public class ProcessHelper {

    /**
     * 获取当前进程名称
     *
     * @return 进程名称
     */
    public static String getCurrentProcessName(@NonNull Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Any exception from the process list lookup or its iteration is swallowed, so control
            // always reaches the file fallback below.
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            bufferedReader = new BufferedReader(fileReader);
            // cmdline separates arguments with NUL characters, and trim() strips characters up to
            // U+0020, including NUL, from both ends. An empty file makes readLine() return null,
            // so trim() throws and the method returns null.
            return bufferedReader.readLine().trim();
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
            return null;
        } finally {
            // The null checks cover a failure while opening the file, when one or both readers
            // were never created.
            if (bufferedReader != null) {
                FileHelper.silentlyCloseCloseable(bufferedReader);
            }
            if (fileReader != null) {
                FileHelper.silentlyCloseCloseable(fileReader);
            }
        }
    }
}
