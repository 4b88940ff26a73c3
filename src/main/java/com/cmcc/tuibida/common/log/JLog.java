/*
 * Writes tagged log lines to the Android log and appends them to a text file, but only after
 * init(true), since the enabled flag starts false. buildLogInfo reads the caller's simple class
 * name, line and method from the thread's stack at a fixed depth and puts them in front of the
 * message. printLog hands the text to printDefault, which splits it into 4000-character pieces for
 * printByLevel. file first appends through saveObject, saveLogLine and writeToFile, then prints
 * the same message at info level.
 */
package com.cmcc.tuibida.common.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志主要文件
 */

public class JLog {
    public static final String NULL_TIPS = "Log with null object";
    /**
     * Level codes accepted by printLog and printByLevel; any other number is silently dropped.
     */
    public static final int V = 1;
    public static final int D = 2;
    public static final int I = 3;
    public static final int W = 4;
    public static final int E = 5;
    public static final int A = 6;

    /**
     * Resolved once, when the class is first loaded, from the external storage directory;
     * setStorageFilePath replaces it for later calls.
     */
    private static String storageFilePath = Environment.getExternalStorageDirectory().toString();
    private static String storageFileName = "bsapp.txt";
    private static boolean enabled = false;

    private static String[] buildLogInfo(int skip, String tag, Object... objects) {
        // The fixed index 5 counts frames down from the top of this thread's stack, so the
        // reported location depends on how many JLog calls sit above it. printLog and saveObject
        // both sit one level under the four-argument file, which keeps the depth equal for both.
        StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[skip];
        String className = targetStackTraceElement.getClassName();
        // Example: "com.a.Outer$Inner" splits to the last segment "Outer$Inner" and becomes
        // "Outer$Inner.java", and the dollar check below trims it to "Outer.java".
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1] + ".java";
        }
        if (className.contains("$")) {
            className = className.split("\\$")[0] + ".java";
        }
        String methodName = targetStackTraceElement.getMethodName();
        int lineNumber = targetStackTraceElement.getLineNumber();
        // Negative line numbers, reported when no line is known, are clamped to 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }
        // A null tag falls back to the class name; an empty tag passes through here and becomes
        // "KLog" in the returned array.
        String tagInfo = tag == null ? className : tag;
        String msg = (objects == null) ? NULL_TIPS : formatObjects(objects);
        String headString = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";
        tag = tagInfo;
        return new String[]{TextUtils.isEmpty(tag) ? "KLog" : tag, msg, headString};
    }

    private static void printLog(int type, String tag, Object... objects) {
        if (!enabled) {
            return;
        }

        String[] contents = buildLogInfo(5, tag, objects);
        String tag2 = contents[0];
        String msg = contents[1];
        String headString = contents[2];
        switch (type) {
            case A:
            case D:
            case E:
            case I:
            case V:
            case W:
                printDefault(type, tag2, headString + msg);
                return;
            default:
                return;
        }
    }

    /**
     * Saves to path/filename before printing; both steps do nothing while enabled is false.
     */
    public static void file(String tag, String msg, String path, String filename) {
        saveObject(tag, new File(path), filename, msg);
        printLog(I, tag, msg);
    }

    public static String getStorageFileName() {
        return storageFileName;
    }

    public static String getStorageFilePath() {
        return storageFilePath;
    }

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int maxLength = 4000;
        // Unlike printLog, this does not check enabled. Example: a 9000-character message gives
        // countOfSub 2, prints [0,4000) and [4000,8000) in the loop and [8000,9000) after it; an
        // exact multiple such as 8000 ends with an empty piece.
        int countOfSub = msg.length() / maxLength;
        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                printByLevel(type, tag, msg.substring(index, index + maxLength));
                index += maxLength;
            }
            printByLevel(type, tag, msg.substring(index, msg.length()));
            return;
        }
        printByLevel(type, tag, msg);
    }

    public static void setStorageFileName(String fileName) {
        storageFileName = fileName;
    }

    public static void setStorageFilePath(String path) {
        storageFilePath = path;
    }

    public static void file(String tag, String msg) {
        file(tag, msg, storageFilePath, storageFileName);
    }

    private static String formatObjects(Object... objs) {
        String logString = "null";
        // With two or more arguments, each one goes on its own line after a leading newline, so
        // ("a", null) gives "\nParam[0] = a\nParam[1] = null\n". With one argument, its toString
        // or "null" is returned. At least one element is required.
        if (objs.length > 1) {
            int i;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n");
            for (i = 0; i < objs.length; i++) {
                if (objs[i] == null) {
                    stringBuilder.append("Param").append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    stringBuilder.append("Param").append("[").append(i).append("]").append(" = ").append(objs[i].toString()).append("\n");
                }
            }
            return stringBuilder.toString();
        } else if (objs[0] != null) {
            return objs[0].toString();
        } else {
            return logString;
        }
    }

    private static void printByLevel(int type, String tag, String msg) {
        switch (type) {
            case A:
                Log.wtf(tag, msg);
                return;
            case D:
                Log.d(tag, msg);
                return;
            case E:
                Log.e(tag, msg);
                return;
            case I:
                Log.i(tag, msg);
                return;
            case V:
                Log.v(tag, msg);
                return;
            case W:
                Log.w(tag, msg);
                return;
            default:
                return;
        }
    }

    private static void saveObject(String tag, File path, String fileName, Object msg) {
        if (!enabled) {
            return;
        }
        String[] contents = buildLogInfo(5, tag, msg);
        String tag2 = contents[0];
        String filePath = contents[1];
        String headString = contents[2];
        saveLogLine(tag2, path, fileName, headString, filePath);
    }

    private static void saveLogLine(String tag, File path, String fileName, String headString, String msg) {
        // A null name falls back to a fixed default; each entry is stamped with local time to the
        // millisecond, followed by the bracketed tag, the caller header and the message.
        String name = fileName == null ? getDefaultFileName() : fileName;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        if (writeToFile(path, name, sdf.format(date) + " [ " + tag + " ] " + headString + msg)) {
            Log.d(tag, headString + " save log success ! location is >>>" + path.getAbsolutePath() + "/" + name);
        } else {
            Log.e(tag, headString + "save log fails !");
        }
    }

    private static boolean writeToFile(File path, String fileName, String msg) {
        // Missing directories are created first; if that fails, nothing is written and false is
        // returned.
        if (!path.exists() && !path.mkdirs()) {
            return false;
        }
        File file = new File(path, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            // Opens in append mode so earlier entries are kept; each entry is wrapped in newlines,
            // which leaves a blank line between consecutive entries.
            fileOutputStream = new FileOutputStream(file, true);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
            outputStreamWriter.write("\n");
            outputStreamWriter.write(msg);
            outputStreamWriter.write("\n");
            // The writer buffers, so it is flushed before the underlying stream is closed; any
            // exception yields false after its stack trace is printed.
            outputStreamWriter.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getDefaultFileName() {
        return "KLog_.txt";
    }
}
