/*
 * Stores per-key integer crash counters in a properties file whose path initFile sets; getValue
 * and setValue use keys prefixed with "rncrash". Until initFile runs, the path is empty, so
 * opening the file fails and getValue returns 0.
 */
package com.velreren.qyreact.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.basecore.utils.ExceptionUtils;

public class QYReactPropUtil {

    private static String file = "";

    private QYReactPropUtil() {
    }

    public static String getFilePath() {
        return file;
    }

    /**
     * Loads the whole file on each call. A missing file or key gives 0, while a stored value that
     * is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public static int getValue(String key) {
        Properties property = new Properties();
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            property.load(input);
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Integer.parseInt(property.getProperty("rncrash" + key, "0"));
    }

    /**
     * Example: "/d/abcdefg" (length 10) gives directory "/d". Paths of 7 characters or fewer skip
     * the directory step. The file is then created if absent, and failures are only logged.
     */
    public static void initFile(String path) {
        // 去掉末尾 7 个字符的文件名及分隔符，得到所在目录
        if (!TextUtils.isEmpty(path) && path.length() - 7 > 0) {
            String dir = path.substring(0, path.length() - 7 - 1);
            new File(dir).mkdirs();
        }
        file = path;
        File crashFile = new File(file);
        if (!crashFile.exists()) {
            try {
                crashFile.createNewFile();
            } catch (IOException e) {
                ExceptionUtils.logException(e);
                QYReactLog.e("fail to create file: ", e.getMessage());
            }
        }
    }

    /**
     * Writes a fresh Properties object holding only this key, so the file is overwritten and any
     * other counters in it are lost.
     */
    public static void setValue(String key, int count) {
        Properties property = new Properties();
        property.setProperty("rncrash" + key, Integer.toString(count));
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            property.store(output, "rn crash counts");
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
