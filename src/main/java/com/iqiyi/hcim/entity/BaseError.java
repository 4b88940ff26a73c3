package com.iqiyi.hcim.entity;

/**
 * An error packet from the IM server: its code and text.
 */
public class BaseError {

    private String code;
    private String errorInfo;

    public BaseError(String code, String errorInfo) {
        this.code = code;
        this.errorInfo = errorInfo;
    }

    public String getCode() {
        return code;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', errorInfo='" + errorInfo + "'}";
    }
}
