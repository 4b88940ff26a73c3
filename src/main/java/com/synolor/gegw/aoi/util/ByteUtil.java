package com.synolor.gegw.aoi.util;

public class ByteUtil {

    /**
     * "0AFF" gives {0x0A, (byte) 0xFF}; null or an odd length gives null.
     */
    public static byte[] hexstrTobytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
