package com.iqiyi.share.sdk.videoedit.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File-path helpers of the video-edit code.
 */
public class EditFileUtils {

    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /** Size in bytes, or -1 when there is no such file. */
    public static long getFileSize(String filePath) {
        return isFileExist(filePath) ? new File(filePath).length() : -1;
    }

    /** "/a/b/clip.mp4" gives "clip.mp4". */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        int slash = filePath.lastIndexOf(File.separatorChar);
        return slash == -1 ? filePath : filePath.substring(slash + 1);
    }

    /** "/a/b/clip.mp4" gives "clip". */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = getFileName(filePath);
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /** "/a/b/clip.mp4" gives "mp4"; no extension gives "". */
    public static String getFileExtension(String filePath) {
        String name = getFileName(filePath);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    /** Creates the folders that hold filePath; true when they exist afterwards. */
    public static boolean makeDirs(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File folder = new File(filePath).getParentFile();
        return folder == null || folder.exists() || folder.mkdirs();
    }
}
