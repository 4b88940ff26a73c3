package com.iqiyi.cable.util;

/**
 * Argument checks for Cable: a missing value stops the call with the given message.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }
}
