/*
 * Checks strings for the shapes used in protocol fields: decimal digits, hexadecimal text and the
 * 18-character timestamp form.
 */
package com.synolor.gegw.aoi.util;

public class StringChecker {
    /**
     * An empty string gives false, because the pattern needs at least one digit.
     */
    public static boolean isDigits(String str) {
        if (str.matches("\\d+")) {
            return true;
        }
        return false;
    }

    /**
     * An empty string gives true, because no byte fails the test.
     */
    public static boolean isHex(String hexStr) {
        byte[] bytes = hexStr.getBytes();
        for (byte b : bytes) {

            if ((b >= '0' && b <= '9') || (b >= 'A' && b <= 'F') || (b >= 'a' && b <= 'f')) {
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isTimestamp(String StringTimestamp) {
        // Only the shape is checked, which is 14 digits, a dot and 3 digits, so digits that do not
        // form a real calendar time still pass.
        if (StringTimestamp != null && StringTimestamp.length() == 18) {
            if (StringTimestamp.charAt(14)=='.') {
                String dateString = StringTimestamp.substring(0,14);
                String msecs= StringTimestamp.substring(15);
                if (isDigits(dateString)&&isDigits(msecs)) {
                    return  true;
                }
            }
        }
        return false;
    }
}
