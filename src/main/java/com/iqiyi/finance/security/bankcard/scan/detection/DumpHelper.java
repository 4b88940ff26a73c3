/*
 * Keeps static switches for writing camera frames and recognition results to external storage, and
 * a per-session directory under a fixed root. startSession names the directory after the current
 * millisecond time, getSessionCache creates it on demand and returns its path, and endSession
 * clears it. All state is static, so every caller shares one session.
 */
package com.iqiyi.finance.security.bankcard.scan.detection;

import android.os.Environment;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;

import java.io.File;

/**
 * 负责控制将Camera收集的数据以及识别结果输出到SDCard，方便定位，以及记录日志
 */
public class DumpHelper {
    private DumpHelper(){}

    private static final String TAG = DumpHelper.class.getSimpleName();
    private static final String rootPath = Environment.getExternalStorageDirectory() + File.separator + "_qybankcardscan_dumps" + File.separator;

    /**
     * 控制是否需要保存Camera的数据帧
     */
    private static boolean dumpFrame = false;
    /**
     * 控制是否需要保存识别结果
     */
    private static boolean dumpResult = false;

    /**
     * 本次Session创建的时间
     */
    private static long sessionStartTime = 0;

    /**
     * 本次Session保存路径
     */
    private static String sessionCache = null;

    /**
     * 设置是否输出Camera帧
     */
    public static void setDumpFrame(boolean dumpFrame) {
        DumpHelper.dumpFrame = dumpFrame;
    }

    public static boolean isDumpFrame() {
        return dumpFrame;
    }

    /**
     * 设置是否输出识别结果
     */
    public static void setDumpResult(boolean dumpResult) {
        DumpHelper.dumpResult = dumpResult;
    }

    public static boolean isDumpResult() {
        return dumpResult;
    }

    public static void startSession() {
        sessionStartTime = System.currentTimeMillis();
        // For example, a start time of 1000 gives rootPath followed by "1000" and a separator.
        sessionCache = rootPath + sessionStartTime + File.separator;
        DbLog.i(TAG, "Dump Session start: " + sessionStartTime);
    }

    public static void endSession() {
        sessionStartTime = -1;
        sessionCache = "";
    }

    public static String getSessionCache() {
        // Null before any session (field starts null) and after endSession (field set to empty),
        // until startSession runs again.
        if (TextUtils.isEmpty(sessionCache)) {
            return null;
        }

        String cache = sessionCache;

        File file = new File(cache);
        if (!file.exists() || !file.isDirectory()) {
            // The mkdirs result is only logged; the path is returned even if the directory could
            // not be made.
            boolean result = file.mkdirs();
            DbLog.i(TAG, "mkdir result: " + result);
        }
        return cache;
    }

    public static String getRootPath() {
        return rootPath;
    }
}
