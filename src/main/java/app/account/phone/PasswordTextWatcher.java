/*
 * Keeps the set-password screen in step with the password field as the user types: the clear
 * button, the submit button and the strength indicator. The strength computed here is stored on
 * the fragment, where SetPasswordCallback later reads it to pick which pingback to send.
 */
package app.account.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.passportsdk.register.RegisterHelper;

class PasswordTextWatcher implements TextWatcher {
    final SetPasswordFragment fragment;

    PasswordTextWatcher(SetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            fragment.deleteButton.setVisibility(View.VISIBLE);
        } else {
            fragment.deleteButton.setVisibility(View.GONE);
        }

        if (editable == null) {
            return;
        }
        // submit is allowed for 1 to 20 characters
        fragment.submitButton.setEnabled(editable.toString().length() > 0 && editable.toString().length() < 21);
        // Example: 25 characters leave submit disabled but the strength bars still shown.
        if (editable.toString().length() > 0) {
            fragment.setButtonsVisible(true);
        } else {
            fragment.setButtonsVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and replaces the earlier value, so the stored
        // strength follows the latest text.
        fragment.passwordStrength = RegisterHelper.judgePasswdStrength(fragment.passwordInput.getText().toString());
        fragment.setStrength(fragment.passwordStrength, false);
    }
}
