/*
 * An unchecked exception of the pingback SDK, built from a message, a cause or both. It adds no
 * state of its own.
 */
package org.velreren.android.pingback.exception;

public class PingbackRuntimeException extends RuntimeException {
    public PingbackRuntimeException(String message) {
        super(message);
    }

    public PingbackRuntimeException(Throwable cause) {
        super(cause);
    }

    public PingbackRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
