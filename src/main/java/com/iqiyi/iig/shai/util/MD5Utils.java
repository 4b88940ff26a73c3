/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, or "" if no MD5 digest can be
 * obtained.
 */
package com.iqiyi.iig.shai.util;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 把字符串转成md5
     *
     * @param str 要转换的字符串
     * @return md5后的字符串
     */
    public static String string2MD5(String str) {
        String md5;
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        // Each char is narrowed to its low 8 bits; for ASCII input this matches the ASCII
        // encoding.
        char[] chars = str.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = ((byte) chars[i]);
        }

        byte[] digest = messageDigest.digest(bytes);
        StringBuffer hexBuffer = new StringBuffer();
        int length = digest.length;
        for (int k = 0; ; k++) {
            if (k >= length) {
                md5 = hexBuffer.toString();
                break;
            }
            // Bytes are signed, so negative values are shifted into 0 to 255, and values below 16
            // get a leading zero: -1 becomes "ff" and 10 becomes "0a".
            int value = digest[k];
            if (value < 0)
                value += 256;
            if (value < 16)
                hexBuffer.append("0");
            hexBuffer.append(Integer.toHexString(value));
        }
        return md5;
    }
}
