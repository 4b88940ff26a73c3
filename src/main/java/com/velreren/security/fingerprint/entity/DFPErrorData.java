/*
 * Holds the code and message of a server answer that carried no fingerprint. Either may be empty,
 * since DFPRequestParser reads them with optString.
 */
package com.velreren.security.fingerprint.entity;

/**
 * The server's refusal of a fingerprint request.
 */
public class DFPErrorData extends DFPAbstractEntity {

    private final String errorCode;
    private final String errorMsg;

    public DFPErrorData(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "DFPErrorData{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
