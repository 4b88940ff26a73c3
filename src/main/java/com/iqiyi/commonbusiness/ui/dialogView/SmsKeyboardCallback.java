/*
 * Connects the custom keyboard to the dialog's code buffer. Creating the keyboard resets the
 * buffer, each key press edits it through the keyboard utility, and dismissing the keyboard
 * submits it.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

/**
 * 验证码键盘事件回调
 */
class SmsKeyboardCallback extends WOnKeyClickCallBack {

    final SmsDialog dialog;

    SmsKeyboardCallback(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickCallBack(int id, Object tag) {
        WCustomKeyBoardUtils.processUserInput(dialog.keyboardLayout, dialog.code, id, tag);
    }

    @Override
    public void onKeyBoardDismiss() {
        // Verification fires only for exactly six characters and a set callback; for example,
        // entering five digits and dismissing submits nothing.
        if (dialog.code == null || dialog.code.length() != 6 || dialog.callback == null) {
            return;
        }
        dialog.callback.onVerify(dialog.code.toString());
    }

    @Override
    public void onKeyBoardCreated() {
        dialog.code = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(dialog.keyboardLayout, dialog.code);
    }
}
