/*
 * Click handler that clears the SMS-code boxes of VerifyEmailCodeFragment. When a message is given
 * it logs it as a pingback. It then moves focus to the first box, empties every box, and marks a
 * pending reset whose line-reset runnable runs 650 ms later.
 */
package app.account.phone2;

import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportPingback;

class ResetClickListener implements View.OnClickListener {
    private final String message;
    private final VerifyEmailCodeFragment fragment;

    ResetClickListener(VerifyEmailCodeFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        if (message != null) {
            PassportPingback.append(fragment.getPingbackRpage(), message, "1/1");
        }

        // The index is reset first so that getCurrentBox returns the first box.
        fragment.codeInputHelper.currentIndex = 0;
        fragment.codeInputHelper.getCurrentBox().requestFocus();
        for (TextView editText : fragment.codeInputHelper.codeBoxes) {
            editText.setText(null);
        }

        fragment.codeInputHelper.resetPending = true;
        fragment.codeInputHelper.resetHandler.postDelayed(fragment.codeInputHelper.resetLinesRunnable, 650);
    }
}
