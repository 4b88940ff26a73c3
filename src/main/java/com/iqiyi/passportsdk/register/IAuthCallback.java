package com.iqiyi.passportsdk.register;

/**
 * A passport request made with the user's authcookie, answering a result.
 */
public interface IAuthCallback<T> {
    void onSuccess(T result);

    void onFailed(String code, String msg);

    void onNetworkError();
}
