package org.velreren.context;

import android.content.Context;

/**
 * A stand-in for the native signing wrapper (a .so library that signs a message with a time),
 * not the real library. It signs nothing: it returns "" so that callers run without the library.
 */
public class ProtectWrapper {

    public static String a(Context context, long flag, String message, long time) {
        return "";
    }
}
