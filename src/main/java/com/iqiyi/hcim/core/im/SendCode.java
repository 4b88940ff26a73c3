package com.iqiyi.hcim.core.im;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.SendException;

/**
 * How an HTTP send of a message ended. HTTP_SERVER_CODE carries the server's code as its detail
 * code, 0 meaning sent. Like Connector.LoginResult, each constant is one shared instance whose
 * detail code, message and elapsed time stay set until the next setter call.
 */
public enum SendCode {
    UNKNOWN(1),
    NULL_CONTEXT(2),
    BAD_PARAMS(3),
    NO_RESPONSE(4),
    BAD_JSON(5),
    HTTP_SERVER_CODE(6),
    INVALID_STATE(7),
    PERSISTENT_TIMEOUT(8);

    private final int code;
    private long detailCode = -1;
    private String message;
    private long elapsed;

    SendCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public long getDetailCode() {
        return detailCode;
    }

    public SendCode setDetailCode(long detailCode) {
        this.detailCode = detailCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SendCode setMessage(String message) {
        this.message = message;
        return this;
    }

    public long getElapsed() {
        return elapsed;
    }

    public SendCode setElapsed(long elapsed) {
        this.elapsed = elapsed;
        return this;
    }

    /** The server took the message. */
    public boolean isHttpSuccessful() {
        return this == HTTP_SERVER_CODE && detailCode == 0;
    }

    /** The server answered with a code other than success. */
    public boolean isBadResponseCode() {
        return this == HTTP_SERVER_CODE && detailCode != 0;
    }

    public boolean isBadParams() {
        return this == BAD_PARAMS || this == NULL_CONTEXT;
    }

    public boolean isOtherException() {
        return this == UNKNOWN || this == NO_RESPONSE || this == BAD_JSON;
    }

    /** Throws BAD_PARAMS when any of the parameters is empty. */
    public static void checkParams(String... params) {
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                throw new SendException(BAD_PARAMS.setMessage("empty param"));
            }
        }
    }

    public static void checkNotNullObject(Object object, SendCode code) {
        if (object == null) {
            throw new SendException(code);
        }
    }

    public static void checkNotEmpty(String text, SendCode code) {
        if (TextUtils.isEmpty(text)) {
            throw new SendException(code);
        }
    }
}
