package com.unicom.xiaowo.login;

/**
 * A stand-in for the China Unicom one-tap login SDK, not the real library: the answer listener.
 */
public interface ResultListener {
    default void onResult(String result) {
    }
}
