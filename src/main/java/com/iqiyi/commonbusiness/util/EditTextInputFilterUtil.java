/*
 * Helpers for money and ID number fields: two InputFilter factories that shape typing, a reader
 * that turns the field's amount into hundredths, and a formatter for the way back. A filter
 * returns null to accept the typed text as is, "" to reject it, or a replacement string.
 */
package com.iqiyi.commonbusiness.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.math.BigDecimal;

public class EditTextInputFilterUtil {
    /**
     * 输入money的小数点后只能输入两位
     */
    public static InputFilter getInputMoneyFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A leading dot typed into an empty field becomes "0.", so the value never starts
                // with a bare dot.
                if (source.toString().equals(".") && dest.toString().length() == 0) {
                    return "0.";
                } else if (dest.toString().equals("0") && !source.toString().equals(".") && source.toString().length() > 0) {
                    return "";
                } else if (dest.toString().contains(".")) {
                    // mlength counts the dot plus its decimals, e.g. "1.23" gives 3. Further input
                    // after the dot is then refused, and so is a second dot.
                    int index = dest.toString().indexOf(".");//返回当前“.”字符所在的索引
                    int mlength = dest.toString().substring(index).length();//substring获取子字符串
                    if (source.toString().contains(".") && (index < dstart || index >= dend)) {
                        return "";
                    }
                    // Only input after the dot is limited. For "12.34", typing at dstart 5 is
                    // refused, while typing at dstart 0, before the dot, still passes.
                    if (mlength >= 3 && dstart > index) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 检测输入框的值，并且转化成分为单位
     * 例如 输入 1 则返回 100
     */
    public static long getAccountOfMoneyFromEdit(EditText editText) {
        // Returns -1 for an empty field, and 0 when editText is null or the text is "0.".
        // Otherwise it returns the amount times 100, cut toward zero by longValue: "1.5" gives
        // 150, ".5" becomes "0.5" and gives 50, and "1.239" gives 123. Text that BigDecimal cannot
        // parse makes it throw NumberFormatException.
        long account = 0;
        if (editText != null) {
            String money = editText.getText().toString();
            if (BaseCoreUtil.isEmpty(money)) {
                account = -1;
            } else {
                if (!money.equals("0.")) {
                    if (money.startsWith(".")) {
                        money = "0" + money;
                    }
                    BigDecimal moneyf = new BigDecimal(money);
                    account = moneyf.multiply(BigDecimal.valueOf(100)).longValue();
                }
            }
        }
        return account;
    }

    /**
     * 输入身份证时在第6位和第14位数字后插入空格
     */
    public static InputFilter getInputIDCardFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A space is put in front of the typed text when the field already holds 6
                // characters, or 15 (6 digits, a space and 8 digits). Only the current length
                // counts, not the cursor position. For example, "123456" followed by "7" becomes
                // "123456 7".
                if (dest.toString().length() == 6 && !TextUtils.isEmpty(source.toString())) {
                    return " " + source;
                } else if (dest.toString().length() == 15 && !TextUtils.isEmpty(source.toString())) {
                    return " " + source;
                } else {
                    String str = dest.toString().replaceAll("", "");
                    // Input is refused once the field holds more than 19 characters, that is, 18
                    // digits plus the two spaces.
                    if (str.length() > 19) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 分转元
     */
    public static String priceFormatDouble(long price) {
        // Formats hundredths with two decimals: 12345 gives "123.45", 5 gives "0.05" and -150
        // gives "-1.50". Zero returns "0.00" directly.
        String realPrice = "0.00";
        if (price == 0) {
            return realPrice;
        }
        double d = price / 100.0;
        realPrice = String.format("%.2f", Double.valueOf(d));
        return realPrice;
    }
}
