package org.velreren.net.exception;

/**
 * Why a request failed: a network error, a status outside 2xx (statusCode), or a result the
 * convert rejected.
 */
public class HttpException extends Exception {
    private int statusCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
