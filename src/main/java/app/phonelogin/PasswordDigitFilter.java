/*
 * Lets a box of the SMS code accept only digits.
 */
package app.phonelogin;

import android.text.InputFilter;
import android.text.Spanned;

class PasswordDigitFilter implements InputFilter {
    final SmsCodeViewHolder viewHolder;

    PasswordDigitFilter(SmsCodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public CharSequence filter(final CharSequence source, int start, int end, final Spanned dest, int dstart, int dend) {
        CharSequence result = null;
        while(start < end) {
            if (!Character.isDigit(source.charAt(start))) {
                result = "";
                break;
            }
            ++start;
        }
        return result;
    }
}
