package com.iqiyi.hcim.entity;

/**
 * The session conflicts with a newer login of the same account; the connection state becomes
 * 6000 when it arrives.
 */
public class ConflictError extends BaseError {

    public ConflictError(String code, String errorInfo) {
        super(code, errorInfo);
    }
}
