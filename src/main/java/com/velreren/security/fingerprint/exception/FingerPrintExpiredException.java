package com.velreren.security.fingerprint.exception;

/**
 * A cached fingerprint was found but has expired.
 */
public class FingerPrintExpiredException extends Exception {
    public FingerPrintExpiredException(String message) {
        super(message);
    }
}
