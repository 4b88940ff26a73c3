/*
 * Static helpers: closeStream closes a Closeable and logs an IOException rather than throwing it;
 * checkNotNull returns its argument or throws NullPointerException, optionally with a message.
 */
package com.iqiyi.hcim.utils;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small checks and clean-up the IM code repeats.
 */
public class CodeUtils {

    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.e("CodeUtils", "closeStream", e);
        }
    }

    /**
     * Returning the argument lets a check sit inline in an assignment or call.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
