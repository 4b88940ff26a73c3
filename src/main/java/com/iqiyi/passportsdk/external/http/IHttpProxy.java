package com.iqiyi.passportsdk.external.http;

/**
 * Sends an HttpRequest and answers its callback.
 */
public interface IHttpProxy {
    <T> void request(HttpRequest request);
}
