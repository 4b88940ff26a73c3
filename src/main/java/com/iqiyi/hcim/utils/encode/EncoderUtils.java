/*
 * Computes MD5 digests of bytes or UTF-8 text and renders them as lower-case hex. Null input, or a
 * missing MD5 algorithm, gives null for the byte forms and "" for the hex form.
 */
package com.iqiyi.hcim.utils.encode;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests: of packet bodies for the Spell header's body check, and as lower-case hex.
 */
public class EncoderUtils {

    public static byte[] encodeMD5Byte(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] encodeMD5Byte(String text) {
        // Text is hashed as UTF-8 bytes.
        return text == null ? null : encodeMD5Byte(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String encodeMD5(String text) {
        byte[] md5 = encodeMD5Byte(text);
        if (md5 == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(md5.length * 2);
        for (byte b : md5) {
            // Each byte gives two digits, high nibble first, so 0x0A gives "0a"; forDigit yields
            // lower-case letters.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
