package com.iqiyi.passportsdk.external.http;

/**
 * The answer to an HttpRequest: the parsed result, or the failure (an exception or a message).
 */
public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(Object error);
}
