package com.synolor.gegw.aoi.protocol;

/**
 * Status of an AOI response line ("REGRSP AOP/2.0 200 OK").
 */
public enum StatusCode {
    _200(200, "OK"),
    _400(400, "Bad Request"),
    _402(402, "Header Incomplete"),
    _407(407, "Invalid Timestamp"),
    _500(500, "Server Error");

    private final int value;
    private final String desc;

    StatusCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int value() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * A code not listed here is a bad request.
     */
    public static StatusCode fromValue(int value) {
        for (StatusCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return _400;
    }
}
