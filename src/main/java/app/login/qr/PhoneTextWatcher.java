package app.login.qr;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the phone field: after each edit the clear button shows only for non-empty text, and
 * login is recomputed from regionSelected and the host's phone check.
 */
class PhoneTextWatcher implements TextWatcher {
    final PhoneLoginFragment host;

    PhoneTextWatcher(PhoneLoginFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        host.clearButton.setVisibility(editable != null && editable.length() > 0 ? View.VISIBLE : View.GONE);
        // regionSelected is only read here; PasswordTextWatcher keeps it current.
        host.setLoginEnabled(host.regionSelected && host.isPhoneValid());
    }
}
