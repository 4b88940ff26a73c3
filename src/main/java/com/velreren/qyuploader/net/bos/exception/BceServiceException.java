/*
 * Holds what the BOS service answered for a failed request, filled in through setters after it is
 * built: the HTTP status, the service's error code, the request id and whether the client or the
 * service was at fault.
 */
package com.velreren.qyuploader.net.bos.exception;

/**
 * An error answered by the BOS service: its HTTP status, BOS error code and request id.
 */
public class BceServiceException extends BceClientException {

    public enum ErrorType {
        Client, Service, Unknown
    }

    private String errorCode;
    private String requestId;
    private int statusCode;
    /**
     * Stays Unknown until setErrorType is called; statusCode likewise stays 0 and the strings stay
     * null.
     */
    private ErrorType errorType = ErrorType.Unknown;

    public BceServiceException(String message) {
        super(message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }
}
