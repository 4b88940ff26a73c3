package com.iqiyi.commonbusiness.ui.dialogView;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

class PwdKeyboardListener extends KeyboardListener {

    final PwdDialog dialog;

    PwdKeyboardListener(PwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyInput(int code, Object obj) {
        KeyboardManager.handleKeyInput(dialog.keyboardLayout, dialog.pwd, code, obj);
    }

    @Override
    public void onKeyBoardDismiss() {
        // Only a full six-character password is verified; shorter input is dropped on dismiss.
        if (dialog.pwd != null && dialog.pwd.length() == 6)
            dialog.callback.onVerify(dialog.pwd.toString());
    }


    @Override
    public void onKeyBoardCreated() {
        // Each keyboard creation starts from an empty password.
        dialog.pwd = new StringBuilder();
        KeyboardManager.resetInput(dialog.keyboardLayout,dialog.pwd);
    }
}
