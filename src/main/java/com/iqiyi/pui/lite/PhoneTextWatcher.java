package com.iqiyi.pui.lite;

import android.text.Editable;
import android.text.TextWatcher;

import lib.passport.sdk.core.cache.LoginCache;

class PhoneTextWatcher implements TextWatcher {
    final LitePwdLoginDialog dialog;

    PhoneTextWatcher(LitePwdLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The dialog updates its phone state first. The login button then needs both a filled
        // password and a valid phone.
        dialog.onPhoneTextChanged(editable);
        dialog.loginButton.setEnabled(dialog.passwordFilled && dialog.isPhoneValid());
        // 含有*号的是脱敏后的手机号，不写入缓存
        if (!String.valueOf(editable).contains("*")) {
            LoginCache.getInstance().setUserPhone(String.valueOf(editable));
            // A number typed here is plain text, so the cached value is marked as not encrypted.
            LoginCache.getInstance().setPhoneEncrypted(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
}
