/*
 * Inserts a space before typed text once the field holds 6 or 15 characters, and rejects input
 * once 19 non-space characters exist.
 */
package app.ui.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * 用于限定输入号码, 已输入6位和15位时, 在新输入的字符前加一个空格
 */
final class BankCardInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Lengths include spaces already inserted, so 15 is 6 digits, a space and 8 more;
        // deletions pass because their source is empty.
        if (dest.toString().length() == 6) {
            if (!TextUtils.isEmpty(source.toString())) {
                return " " + source;
            }
        }
        if (dest.toString().length() == 15) {
            if (!TextUtils.isEmpty(source.toString())) {
                return " " + source;
            }
        }
        /** (限制最大可输入长度) **/
        String tempTextString = dest.toString().replaceAll(" ", "");
        if (tempTextString.length() >= 19) {
            return "";
        }
        return null;
    }
}
