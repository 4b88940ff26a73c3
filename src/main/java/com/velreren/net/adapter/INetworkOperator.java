package com.velreren.net.adapter;

/**
 * Runs HttpRequests on the HTTP stack that NetworkManager holds.
 */
public interface INetworkOperator {
    <T> void sendRequest(HttpRequest<T> httpRequest);

    <T> HttpResponse<T> execute(HttpRequest<T> httpRequest);

    <T> void cancel(HttpRequest<T> httpRequest);
}
