package com.iqiyi.passportsdk.register;

/**
 * A passport request answering a result.
 */
public interface RequestCallbackNew<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);

    void onNetworkError(Object error);
}
