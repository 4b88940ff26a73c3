package org.velreren.net;

import org.velreren.net.cache.Cache;

/**
 * The outcome of Request.execute: the result, or the exception that ended the request.
 */
public class Response<T> {
    public final T result;
    public final int statusCode;
    public final long contentLength;
    public final Exception exception;
    /** The body and headers the server sent; null when no response came. */
    public Cache.Entry cacheEntry;

    Response(T result, int statusCode, long contentLength, Exception exception) {
        this.result = result;
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }
}
