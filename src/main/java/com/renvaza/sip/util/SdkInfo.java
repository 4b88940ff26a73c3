package com.renvaza.sip.util;

/**
 * Version of the Java side of the SIP SDK, logged at init.
 */
public class SdkInfo {
    private static final String VERSION = "1.0";

    public static String getInfo() {
        return "version " + VERSION;
    }
}
