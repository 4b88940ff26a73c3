/*
 * Checks an ID number. It must match a 15- or 18-character pattern, but only 18-character values
 * can pass, because their last character is then compared with a weighted checksum of the first 17
 * digits.
 */
package com.iqiyi.commonbusiness.util;

import java.util.regex.Pattern;

/**
 * 正则表达式验证身份证
 */
public class RegularUtils {
    /**
     * 验证身份证号码
     */
    public static boolean isRealIdNo(String idNo) {
        String regularExpression = "(^[0-9]{15}$)|([0-9]{17}([0-9]|X|x)$)";
        Pattern mPatten = Pattern.compile(regularExpression);
        if (!mPatten.matcher(idNo).matches()) {
            return false;
        }
        // A 15-digit value matches the pattern but returns false here.
        if (idNo.length() != 18) {
            return false;
        }
        // The pattern guarantees that the first 17 characters are digits, so getNumericValue
        // yields 0 to 9. The weights run 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2, so seventeen 1s sum
        // to 100.
        int jiaoYanCode = (Character.getNumericValue(idNo.charAt(0))) * 7 + (Character.getNumericValue(idNo.charAt(1))) * 9
                + (Character.getNumericValue(idNo.charAt(2))) * 10 + (Character.getNumericValue(idNo.charAt(3))) * 5 + (Character.getNumericValue(idNo.charAt(4))) * 8
                + (Character.getNumericValue(idNo.charAt(5))) * 4 + (Character.getNumericValue(idNo.charAt(6))) * 2 + (Character.getNumericValue(idNo.charAt(7)))
                + (Character.getNumericValue(idNo.charAt(8))) * 6 + (Character.getNumericValue(idNo.charAt(9))) * 3 + (Character.getNumericValue(idNo.charAt(10))) * 7
                + (Character.getNumericValue(idNo.charAt(11))) * 9 + (Character.getNumericValue(idNo.charAt(12))) * 10 + (Character.getNumericValue(idNo.charAt(13))) * 5
                + (Character.getNumericValue(idNo.charAt(14))) * 8 + (Character.getNumericValue(idNo.charAt(15))) * 4 + (Character.getNumericValue(idNo.charAt(16))) * 2;
        int jiaoYanLaterCode = jiaoYanCode % 11;

        // Remainders 0 to 10 map to a last character of 1,0,X,9,8,7,6,5,4,3,2, with X accepted in
        // either case. "111111111111111110" gives 100 % 11 = 1, which needs "0", so it passes.
        // "000000000000000001" gives a sum of 0, which needs "1", so it passes too.
        if ((jiaoYanLaterCode == 0 && "1".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 1 && "0".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 2 && "x".equalsIgnoreCase(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 3 && "9".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 4 && "8".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 5 && "7".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 6 && "6".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 7 && "5".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 8 && "4".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 9 && "3".equals(String.valueOf(idNo.charAt(17))))
                || (jiaoYanLaterCode == 10 && "2".equals(String.valueOf(idNo.charAt(17))))) {
            return true;
        } else {
            return false;
        }
    }
}
