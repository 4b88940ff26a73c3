package com.iqiyi.finance.smallchange.plus.view;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

class UpgradeSmsKeyboardListener extends KeyboardListener {
    final UpgradeSmsView smsView;

    UpgradeSmsKeyboardListener(UpgradeSmsView view) {
        this.smsView = view;
    }

    @Override
    public void onKeyPress(int keyValue, Object viewTag) {
        KeyboardManager.handleKey(smsView.keyboardLayout, smsView.smsCode, keyValue, viewTag);
    }

    @Override
    public void onConfirm() {
        // Confirms only when the code has exactly six characters. Shorter or longer input is
        // ignored.
        if (smsView.smsCode != null && smsView.smsCode.length() == 6) {
            smsView.callback.onSmsCodeComplete(smsView.smsCode.toString());
        }
    }

    @Override
    public void onClear() {
        // The builder is replaced, not emptied, and showInput is passed the new instance.
        smsView.smsCode = new StringBuilder();
        KeyboardManager.showInput(smsView.keyboardLayout, smsView.smsCode);
    }
}
