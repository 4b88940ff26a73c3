package com.synolor.gegw.aoi.exception;

import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * Bytes that break the AOI protocol, with the status that says how.
 */
public class AOIProtocolException extends Exception {
    private final StatusCode statusCode;

    public AOIProtocolException(StatusCode statusCode) {
        super(statusCode.value() + " " + statusCode.getDesc());
        this.statusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
