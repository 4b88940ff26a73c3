package com.velreren;

import android.content.Context;

/**
 * A stand-in for the maker's native security library (signing and encryption done in a .so), not
 * the real library. It signs and encrypts nothing: each call returns "" so that callers run
 * without the library.
 */
public class Protect {

    public static String getQdsf(Context context, long flag, String message) {
        return "";
    }

    public static String getQdsc(Object context, String message) {
        return "";
    }

    public static String getQdec(Context context, String message) {
        return "";
    }
}
