/*
 * Formats phone and bank card numbers by removing spaces, capping the digit count and inserting
 * group spaces. It also undoes that formatting and splits a card label around a bank name.
 */
package com.iqiyi.commonbusiness.util;

import android.support.annotation.NonNull;

import com.iqiyi.basefinance.util.BaseCoreUtil;

public class StringFormatUtils {
    /**
     * 格式化手机号码，3,7分割手机号，如：138 0000 0000
     */
    public static String formatMobileNum(@NonNull String mobileNum) {
        if (BaseCoreUtil.isEmpty(mobileNum)) {
            return "";
        }
        String editMobileNum = mobileNum.replace(" ", "");
        editMobileNum = editMobileNum.length() >= 11 ? editMobileNum.substring(0, 11) : editMobileNum;
        StringBuilder sbMobileNum = new StringBuilder(editMobileNum);
        // Inserting at 7 before 3 keeps index 7 counted on the bare digits. A 7-digit input ends
        // with a trailing space, so "1380000" gives "138 0000 ".
        if (sbMobileNum.length() >= 7) {
            sbMobileNum.insert(7, " ");
        }

        if (sbMobileNum.length() >= 3) {
            sbMobileNum.insert(3, " ");
        }

        return sbMobileNum.toString();
    }

    /**
     * 格式化银行卡号码，4,8,12,16分割卡号，如：6222 1111 1111 1111
     */
    public static String formatBankCardNum(@NonNull String cardNum) {
        if (BaseCoreUtil.isEmpty(cardNum)) {
            return "";
        }
        String editCardNum = cardNum.replace(" ", "");
        // Capped at 19 characters. Spaces go in from index 16 down, so each lower index is still
        // unshifted. 19 digits give "6222 1111 1111 1111 222", and exactly 16 digits give a
        // trailing space.
        editCardNum = editCardNum.length() > 19 ? editCardNum.substring(0, 19) : editCardNum;
        StringBuilder sbMobileNum = new StringBuilder(editCardNum);
        if (sbMobileNum.length() >= 16) {
            sbMobileNum.insert(16, " ");
        }
        if (sbMobileNum.length() >= 12) {
            sbMobileNum.insert(12, " ");
        }
        if (sbMobileNum.length() >= 8) {
            sbMobileNum.insert(8, " ");
        }
        if (sbMobileNum.length() >= 4) {
            sbMobileNum.insert(4, " ");
        }
        return sbMobileNum.toString();
    }

    /**
     * 清除银行卡号格式化规则
     */
    public static String clearBankFormat(@NonNull String string) {
        return string.replace(" ", "");
    }

    public static String wrappingLines(String bankCard, String bank) {
        String bankCardFormat = "";
        if (BaseCoreUtil.isEmpty(bankCard) || BaseCoreUtil.isEmpty(bank)) {
            return bankCardFormat;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Only the first occurrence of bank is used. It is replaced by a line break, the ends are
        // trimmed, and every space is removed. "Card ABC 1234" with bank "ABC" gives "Card\n1234",
        // while "ABC 1234" gives "1234" because trim also drops the leading break.
        int index = bankCard.indexOf(bank);
        if (index >= 0) {
            String cardPrefix = bankCard.substring(0, index);
            String cardSuffix = bankCard.substring(index + bank.length(), bankCard.length());
            stringBuilder.append(cardPrefix);
            stringBuilder.append("\n");
            stringBuilder.append(cardSuffix);
            return clearBankFormat(stringBuilder.toString().trim());
        }
        // When bank is not found, the input comes back unchanged, spaces kept.
        return bankCard;
    }
}
