/*
 * Text watcher for the confirmation field of ModifyPwdApplyUI: after each edit it shows the bottom
 * clear button only while text is present, then recomputes whether submit is enabled.
 */
package app.account.modifypwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmInputWatcher implements TextWatcher {

    final ModifyPwdApplyUI host;

    ConfirmInputWatcher(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            host.clearBottomButton.setVisibility(View.VISIBLE);
        } else {
            host.clearBottomButton.setVisibility(View.GONE);
        }
        if (s == null) {
            return;
        }

        // Any non-empty confirmation counts as valid; submit is enabled only when this flag and
        // isPasswordValid, which PwdStrengthWatcher sets, are both true.
        host.isConfirmValid = s.toString().length() > 0;
        host.submitButton.setEnabled(host.isPasswordValid && host.isConfirmValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
