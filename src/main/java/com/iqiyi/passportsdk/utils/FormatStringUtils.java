/*
 * Formats values for display: epoch seconds become a local date-time, and email addresses get the
 * inner part of the local name masked.
 */
package com.iqiyi.passportsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatStringUtils {

    /**
     * Seconds are widened to long before multiplying, so values past about 2,147,483 do not
     * overflow int; the output uses the device time zone.
     */
    public static String formatTime(int exprieTime) {
        Date date = new Date((long) exprieTime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(date);
    }

    public static String getFormatEmail(String email) {
        String returnString = email;
        if (PsdkUtils.isEmail(email)) {
            String[] tempString = email.split("@");
            int tempLength = tempString[0].length();
            if (tempLength == 2) {
                StringBuilder sb = new StringBuilder(tempString[0].substring(0, 1));
                sb.append("*");
                sb.append("@").append(tempString[1]);
                returnString = sb.toString();
            } else if (tempLength > 2) {
                StringBuilder sb = new StringBuilder(tempString[0].substring(0, 1));
                for (int i = 0; i < tempLength - 2; i++) {
                    sb.append("*");
                }
                sb.append(tempString[0].substring(tempLength - 1, tempLength - 0));
                sb.append("@").append(tempString[1]);
                returnString = sb.toString();
            }
        }
        return returnString;
    }

}
