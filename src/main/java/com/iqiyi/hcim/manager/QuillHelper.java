/*
 * Every entry point forwards to the QuillLogger singleton only when isPermit passes. isPermit
 * passes for the Hotchat domain or the demo environment and treats any exception as not permitted.
 * When not permitted, fileList gives an empty list, read gives an empty string and write only
 * echoes the line to the debug log.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志帮助类。仅在Hotchat域名或Demo环境下开启Quill。
 */
public class QuillHelper {
    /**
     * 获取当前日志文件列表。
     * @return 返回文件列表。
     */
    public static List<File> fileList() {
        if (isPermit()) {
            // Can still be null, because getLogFiles returns null before the store is initialised.
            return QuillLogger.instance.getLogFiles();
        }
        return new ArrayList<>();
    }

    /**
     * 初始化Quill日志存储。
     *
     * @param context Context
     */
    public static void init(Context context) {
        try {
            if (isPermit()) {
                QuillLogger.instance.initStore(context);
            }
        } catch (Exception e) {
            L.e("QuillHelper init", e);
        }
    }

    private static boolean isPermit() {
        try {
            return DomainManager.getInstance().isHotchat() || EnvironmentHelper.isDemo(HCSDK.INSTANCE.getSDKContext());
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 【任何线程】读取指定日志文件的内容
     *
     * @param date 要读取的日志文件名
     * @return 读到的内容
     */
    public static String read(String date) {
        if (isPermit()) {
            // If permitted but the store is not ready yet, null is returned rather than "".
            return QuillLogger.instance.readLog(date);
        }
        return "";
    }

    /**
     * 【任何线程】写入一行日志
     *
     * @param line 需要写入的一行（不需要再带"\n"）
     */
    public static void write(String line) {
        L.d("Q> " + line);

        if (isPermit()) {
            QuillLogger.instance.writeLine(line);
        }
    }
}
