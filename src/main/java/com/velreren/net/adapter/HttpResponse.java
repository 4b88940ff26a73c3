/*
 * Holds the outcome of one blocking request, filled through the nested Builder. The builder's four
 * fields are copied once into final fields, and any field left unset keeps its default: null for
 * the result and exception, 0 for the status and length.
 */
package com.velreren.net.adapter;

/**
 * Result of a synchronous HttpRequest.execute.
 */
public class HttpResponse<T> {
    private final T result;
    private final int statusCode;
    private final long contentLength;
    private final Exception exception;

    /**
     * Package-private, so code outside the package gets a response only from Builder.build. The
     * builder's values are copied here, and the builder itself is not kept.
     */
    HttpResponse(Builder<T> builder) {
        this.result = builder.result;
        this.statusCode = builder.statusCode;
        this.contentLength = builder.contentLength;
        this.exception = builder.exception;
    }

    public T getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * A 2xx status with no exception.
     */
    public boolean isSuccessful() {
        // A set exception outranks the status, so a 200 that also carries an exception is not
        // successful. A status left at its default of 0 is not successful either.
        return exception == null && statusCode >= 200 && statusCode < 300;
    }

    public static class Builder<T> {
        T result;
        int statusCode;
        long contentLength;
        Exception exception;

        public Builder<T> result(T value) {
            this.result = value;
            return this;
        }

        public Builder<T> statusCode(int value) {
            this.statusCode = value;
            return this;
        }

        public Builder<T> contentLength(long value) {
            this.contentLength = value;
            return this;
        }

        public Builder<T> exception(Exception value) {
            this.exception = value;
            return this;
        }

        public HttpResponse<T> build() {
            return new HttpResponse<T>(this);
        }
    }
}
