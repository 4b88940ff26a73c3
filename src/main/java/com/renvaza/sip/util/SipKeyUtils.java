package com.renvaza.sip.util;

import java.security.MessageDigest;

/**
 * Keys and signatures of the messages the SIP server pushes: the AES key is 16 hex digits of the
 * MD5 of the user's server token, the signature the MD5 of the plain text, both in hex.
 */
public class SipKeyUtils {

    public static String getKey(String serverToken) {
        String md5 = md5(serverToken);
        return md5.length() == 32 ? md5.substring(8, 24) : "";
    }

    public static String sign(String message) {
        return md5(message);
    }

    private static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
