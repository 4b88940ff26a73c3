/*
 * Filters amount input: a leading '.' becomes '0.', digits after a lone '0' are refused, and a
 * second point is refused. Typing after the point stops at two decimals.
 */
package app.ui.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 用于限定输入小数点, 保留两位小数
 */
final class DecimalInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int sstart, int send, Spanned dest, int dstart, int dend) {
        if (source.toString().equals(".") && dest.toString().length() == 0) {
            return "0.";
        }
        if (dest.toString().equals("0")) {
            if (!source.toString().equals(".")) {
                if (source.toString().length() > 0) {
                    return "";
                }
            }
        }
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            if (source.toString().contains(".") && (index < dstart || index >= dend)) {
                return "";
            }
            // substring(index) includes the point, so '12.34' gives '.34' (length 3); edits before
            // the point still pass.
            if (dest.toString().substring(index).length() >= 3 && dstart > index) {
                return "";
            }
        }
        return null;
    }
}
