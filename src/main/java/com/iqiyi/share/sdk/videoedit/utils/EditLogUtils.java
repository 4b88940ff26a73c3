package com.iqiyi.share.sdk.videoedit.utils;

import android.util.Log;

/**
 * Log of the video-edit helpers, under the caller's tag.
 */
public class EditLogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable error) {
        Log.w(tag, error);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
