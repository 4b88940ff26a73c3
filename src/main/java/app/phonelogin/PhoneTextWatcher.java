/*
 * Keeps the phone page in step with the phone field after each edit.
 */
package app.phonelogin;

import android.text.Editable;
import android.text.TextWatcher;

import passport.login.LoginSession;

class PhoneTextWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    PhoneTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.updateClearButton(String.valueOf(editable));
        // Text with an asterisk, such as 138****0000, still updates the buttons but is not stored
        // in LoginSession, and the switched flag is left as it was.
        if (!String.valueOf(editable).contains("*")) {
            LoginSession.getInstance().setPhone(String.valueOf(editable));
            LoginSession.getInstance().setSwitched(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
