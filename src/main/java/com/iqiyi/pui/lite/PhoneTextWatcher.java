/*
 * Watches the phone field of PwdLoginBaseFragment. After each edit it refreshes the clear button
 * and enables login only when there is account input and the account is valid. Text without a "*"
 * is also cached in LoginSession.
 */
package com.iqiyi.pui.lite;

import android.text.Editable;
import android.text.TextWatcher;

import passport.login.LoginSession;

class PhoneTextWatcher implements TextWatcher {
    final PwdLoginBaseFragment dialog;

    PhoneTextWatcher(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        dialog.updatePhoneClearButton(editable);
        // The button state is recomputed on every edit, so deleting characters can disable it
        // again.
        dialog.loginButton.setEnabled(dialog.hasAccountInput && dialog.isAccountValid());
        // 含有*号的是脱敏后的手机号，不写入缓存
        if (!String.valueOf(editable).contains("*")) {
            // setSwitched(false) is reset only together with a real number, so an edit that still
            // contains "*" leaves both the cached phone and the flag as they were.
            LoginSession.getInstance().setPhone(String.valueOf(editable));
            LoginSession.getInstance().setSwitched(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
