package org.velreren.net;

/**
 * The outcome of Request.execute: the result, or the exception that ended the request.
 */
public class Response<T> {
    public final T result;
    public final int statusCode;
    public final long contentLength;
    public final Exception exception;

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
