/*
 * Formats an ID number by removing its spaces, keeping at most 18 characters and inserting a space
 * after the 6th and after the 14th.
 */
package com.iqiyi.commonbusiness.util;

public class FormatTextUtils {

    /**
     * 利用 StringBuilder 格式化身份证号码，在第6位和第14位后设置空格
     */
    public static String formatIDCardNum(String idCardNum) {
        //获取删除空格后的字符串
        String securityCodeNumEditTemp = idCardNum.replace(" ", "");
        //设置输入长度,截取输入18个字符
        String securityCodeNumEdit = securityCodeNumEditTemp.length() > 18 ? securityCodeNumEditTemp.substring(0, 18) : securityCodeNumEditTemp;
        //复制到StringBuilder中
        StringBuilder stringBuilder = new StringBuilder(securityCodeNumEdit);
        //插入空格
        if (stringBuilder.length() >= 14) {
            // The space at 14 is inserted first so the later insert at 6 does not shift it.
            // "12345678901234" becomes "123456 78901234 ", with a trailing space when the input is
            // exactly 14 characters.
            stringBuilder.insert(14, " ");
        }
        if (stringBuilder.length() >= 6) {
            stringBuilder.insert(6, " ");
        }
        return stringBuilder.toString();
    }
}
