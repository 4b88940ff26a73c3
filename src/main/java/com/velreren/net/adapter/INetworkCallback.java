package com.velreren.net.adapter;

/**
 * Result of HttpRequest.sendRequest: the parsed body, or the error that ended the request.
 */
public interface INetworkCallback<T> {
    void onResponse(T result);

    void onErrorResponse(Exception e);
}
