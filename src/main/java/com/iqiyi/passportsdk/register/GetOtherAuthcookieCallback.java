package com.iqiyi.passportsdk.register;

/**
 * The answer to a request for the cookies of the other passport domains.
 */
public interface GetOtherAuthcookieCallback<T> {
    void onSuccess(T result);

    void onFailed(String msg);
}
