package com.iqiyi.hcim.utils;

import com.iqiyi.hcim.core.im.SendCode;

/**
 * A message that could not be sent over HTTP, with the reason as its SendCode.
 */
public class SendException extends RuntimeException {

    private final SendCode code;

    public SendException(SendCode code) {
        super(code.name());
        this.code = code;
    }

    public SendCode getCode() {
        return code;
    }
}
