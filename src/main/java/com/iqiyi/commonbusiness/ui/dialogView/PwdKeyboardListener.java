/*
 * Connects the custom keypad to PwdDialog: key presses edit the pwd buffer and digit boxes, keypad
 * creation starts an empty buffer, and dismissal passes a six-character password to the callback.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PwdKeyboardListener extends WOnKeyClickCallBack {

    final PwdDialog dialog;

    PwdKeyboardListener(PwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickCallBack(int code, Object obj) {
        WCustomKeyBoardUtils.processUserInput(dialog.keyboardLayout, dialog.pwd, code, obj);
    }

    @Override
    public void onKeyBoardDismiss() {
        // Fewer than six characters, or no callback, means dismissal does nothing.
        if (dialog.pwd != null && dialog.pwd.length() == 6 && dialog.callback != null)
            dialog.callback.onVerify(dialog.pwd.toString());
    }


    @Override
    public void onKeyBoardCreated() {
        dialog.pwd = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(dialog.keyboardLayout,dialog.pwd);
    }
}
