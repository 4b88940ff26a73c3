package com.velreren.security.fingerprint.action;

/**
 * The answer to a fingerprint request: the result, or the reason it failed.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFailed(T reason);
}
