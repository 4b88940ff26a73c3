package com.velreren.net.adapter;

/**
 * Turns a response body into the request's result type.
 */
public interface IResponseParser<T> {
    T parse(byte[] bytes, String charset) throws Exception;
}
