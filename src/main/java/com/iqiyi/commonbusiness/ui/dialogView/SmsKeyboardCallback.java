package com.iqiyi.commonbusiness.ui.dialogView;

import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

/**
 * 验证码键盘事件回调
 */
class SmsKeyboardCallback extends KeyboardListener {

    final SmsDialog dialog;

    SmsKeyboardCallback(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void pressKey(int id, Object tag) {
        KeyboardManager.handleKeyPress(dialog.keyboardLayout, dialog.code, id, tag);
    }

    @Override
    public void submitIfComplete() {
        // Submits only when exactly six characters are entered; a null buffer or any other length
        // does nothing.
        if (dialog.code == null || dialog.code.length() != 6) {
            return;
        }
        dialog.callback.onInputComplete(dialog.code.toString());
    }

    @Override
    public void reset() {
        // Replaces the buffer with a new empty one, then redraws the keyboard display from it.
        dialog.code = new StringBuilder();
        KeyboardManager.refreshCode(dialog.keyboardLayout, dialog.code);
    }
}
