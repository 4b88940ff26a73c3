/*
 * Key listener for the SMS code boxes of SmsCodeViewHolder. Digit keys append to the holder's
 * current box. Delete either fires a pending reset of the error marking or clears a box. It
 * reports a numeric input type, so a number keypad is requested.
 */
package app.phonelogin;

import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

class DigitKeyListener implements KeyListener {

    final SmsCodeViewHolder helper;

    DigitKeyListener(SmsCodeViewHolder smsCodeViewHolder) {
        helper = smsCodeViewHolder;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // While an error reset is pending (VerifySmsFragment.showError sets it), delete only
            // fires the reset handler and clears no box.
            if (helper.resetPending) {
                helper.resetHandler.sendEmptyMessage(0);
            } else {
                // A filled box at currentIndex (the last box) is cleared itself.
                if (helper.getCurrentBox().length() > 0) {
                    // Example: with currentIndex 2 and box 2 empty, box 1 is cleared. With the
                    // index on a filled box 5, the index becomes 6 and box 5 is cleared. At index
                    // 0 with an empty box, nothing is cleared.
                    helper.currentIndex++;
                }
                if (helper.currentIndex != 0) {
                    helper.codeBoxes.get(helper.currentIndex - 1).setText(null);
                }
            }
            // Delete is always consumed; every other key returns false, so default handling still
            // sees digits.
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting gives the digit; for example,
            // KEYCODE_7 yields 7.
            int digit = keyCode - KeyEvent.KEYCODE_0;
            helper.getCurrentBox().getText().append("" + digit);
        }
        return false;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return false;
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
    }

}
