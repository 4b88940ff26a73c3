/*
 * Watches the password field. After each edit it shows the clear-password button only while text
 * is present, and it decides again whether the login button may be enabled.
 */
package com.iqiyi.pui.lite;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {

    final PwdLoginBaseFragment owner;


    PasswordTextWatcher(PwdLoginBaseFragment pwdLoginBaseFragment) {
        owner = pwdLoginBaseFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.length() > 0) {
            owner.clearPasswordButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearPasswordButton.setVisibility(View.GONE);
        }
        // A null editable stops here, so hasAccountInput and the login button keep their previous
        // state.
        if (editable == null) {
            return;
        }
        // hasAccountInput holds whether the password is non-empty. Login needs this and a valid
        // account, so an empty password keeps the button off even for an 11-digit number under
        // region 86.
        owner.hasAccountInput = editable.toString().length() != 0;
        owner.loginButton.setEnabled(owner.hasAccountInput && owner.isAccountValid());
    }

}
