package com.velreren.baselib.utils;

/**
 * Exception output of the base library.
 */
public class TkExceptionUtils {

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
