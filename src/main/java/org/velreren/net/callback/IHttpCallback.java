package org.velreren.net.callback;

import org.velreren.net.exception.HttpException;

/**
 * The outcome of Request.sendRequest, delivered on the main thread.
 */
public interface IHttpCallback<T> {
    void onResponse(T result);

    void onErrorResponse(HttpException exception);
}
