/*
 * Keeps the email page's controls in step with the input: after each edit the clear button shows
 * only for non-empty text, and sending is enabled only for text that PsdkUtils accepts as an
 * email.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkUtils;

class EmailTextWatcher implements TextWatcher {
    EmailTextWatcher(final ModifyPwdEmailUI ui) {
        this.ui = ui;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            ui.clearButton.setVisibility(View.VISIBLE);
        } else {
            ui.clearButton.setVisibility(View.GONE);
        }

        // A null Editable still hides the clear button above but leaves the send button's state
        // unchanged.
        if (s == null) return;

        ui.sendButton.setEnabled(s.toString().length() != 0 &&
                PsdkUtils.isEmail(s.toString()));
    }

    final ModifyPwdEmailUI ui;
}
