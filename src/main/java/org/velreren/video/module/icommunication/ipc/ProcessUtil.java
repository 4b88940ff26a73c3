/*
 * Finds and caches the name of the running process. On Android P and newer it uses the platform
 * call; otherwise, or if that gives nothing, it reads /proc/self/cmdline.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The name of the process this code runs in.
 */
public final class ProcessUtil {

    private static String sProcessName;

    private ProcessUtil() {
    }

    public static String getCurrentProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null || name.isEmpty()) {
            name = readCmdline();
        }
        // A null result is cached as null, so the next call tries again.
        sProcessName = name;
        return name;
    }

    private static String readCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline separates arguments with NUL bytes, so the name ends at the first one: bytes
            // "app:push\0..." give "app:push". An empty file gives len -1, so end stays 0 and null
            // is returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
