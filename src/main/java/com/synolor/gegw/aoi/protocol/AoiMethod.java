package com.synolor.gegw.aoi.protocol;

/**
 * The AOI message kinds; getI is the kind's number (10 for a response).
 */
public enum AoiMethod {
    REG(1),
    PASS(2),
    RSP(10),
    UNKNOWN(0);

    private final int i;

    AoiMethod(int i) {
        this.i = i;
    }

    public int getI() {
        return i;
    }

    public static AoiMethod fromName(String name) {
        for (AoiMethod method : values()) {
            if (method.name().equals(name)) {
                return method;
            }
        }
        return UNKNOWN;
    }
}
