package org.velreren.net.convert;

/**
 * Turns a response body into the request's result, and says whether that result is real data
 * (a result that is not fails the request).
 */
public interface IResponseConvert<T> {
    T convert(byte[] bytes, String charset) throws Exception;

    boolean isSuccessData(T result);
}
