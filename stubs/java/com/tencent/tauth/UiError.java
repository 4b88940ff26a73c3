/* A stand-in for the QQ open SDK (not served by any registry), not the real library: a plain stand-in with the members the app calls. QQ is not installed on this machine, so every request ends in onError. */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
