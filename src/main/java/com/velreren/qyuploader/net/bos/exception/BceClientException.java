/*
 * Unchecked exception for failures raised on the client side, carrying a message and optionally
 * the cause behind it.
 */
package com.velreren.qyuploader.net.bos.exception;

/**
 * Client-side exception of the BOS client.
 */
public class BceClientException extends RuntimeException {

    private static final long serialVersionUID = -9085416005820812953L;

    public BceClientException(String message) {
        super(message);
    }

    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }

}
