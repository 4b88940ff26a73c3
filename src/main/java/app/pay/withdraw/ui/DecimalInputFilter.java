/*
 * Keeps the amount field a decimal with at most two fraction digits and no leading zero. Returning
 * null accepts the edit unchanged, and returning "" drops it.
 */
package app.pay.withdraw.ui;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {

    final RechargeFragment fragment;

    DecimalInputFilter(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A dot typed into an empty field becomes "0.".
        if (source.equals(".") && dest.toString().length() == 0) {
            return "0.";
        }
        // While the field holds just "0", any non-empty input other than a dot is rejected, so
        // "05" cannot form.
        if (dest.toString().equals("0") && !source.equals(".") && source.toString().length() > 0) {
            return "";
        }
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");
            String fraction = dest.toString().substring(index);
            // A dot is rejected unless the edit replaces the existing dot.
            if (source.toString().contains(".") && (index < dstart || index >= dend)) {
                return "";
            }
            // The fraction includes the dot, so a length of 3 means two decimals. "1.23" rejects
            // further input after the dot.
            if (fraction.length() == 3 && dstart > index) {
                return "";
            }
        }
        return null;
    }
}
