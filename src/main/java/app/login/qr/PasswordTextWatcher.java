/*
 * Watches the password field. After each edit the clear icon shows only for non-empty text, and
 * login is enabled only with a password and a valid phone. PhoneTextWatcher reads the same
 * regionSelected flag, so an edit in either field recomputes the button.
 */
package app.login.qr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
    final PhoneLoginFragment host;

    PasswordTextWatcher(PhoneLoginFragment host) {
        this.host = host;
    }

    /**
     * Only afterTextChanged acts, once the edit is complete.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        host.clearIcon.setVisibility(editable != null && editable.length() > 0 ? View.VISIBLE : View.GONE);
        // regionSelected holds whether a password is typed: submit needs it and a valid phone.
        if (editable != null) {
            host.regionSelected = editable.length() != 0;
            host.setLoginEnabled(host.regionSelected && host.isPhoneValid());
        }
    }
}
