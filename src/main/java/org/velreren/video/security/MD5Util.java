/*
 * Hashes text to a 32-character lower-case hex MD5 string, giving "" for null input or when no MD5
 * digest is available; the device-id code uses it to turn identifiers and hardware facts into
 * fixed-length values.
 */
package org.velreren.video.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public final class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high half first; masking with 0xf undoes sign
                // extension, so byte -1 (0xff) gives "ff" rather than a negative index.
                builder.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** The hex digit of value (0..15). */
    public static String toHex(int value) {
        return Integer.toHexString(value);
    }
}
