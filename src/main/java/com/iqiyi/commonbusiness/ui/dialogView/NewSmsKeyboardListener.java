/*
 * Links the custom keypad to NewSmsDialog's code buffer: key presses edit the buffer and the
 * keypad's digit boxes, creation resets both and notifies the callback, and dismissal submits the
 * code.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import app.log.Logger2;
import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class NewSmsKeyboardListener extends WOnKeyClickCallBack {

    final NewSmsDialog dialog;

    NewSmsKeyboardListener(NewSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickCallBack(int action, Object obj) {
        WCustomKeyBoardUtils.processUserInput(dialog.keyboardLayout,dialog.code, action, obj);
    }

    @Override
    public void onKeyBoardDismiss() {
        Logger2.log(NewSmsDialog.TAG, "onKeyBoardDismiss");
        // Only a code of exactly six characters is submitted; shorter input closes silently
        // without either callback, including onKeyboardDismiss.
        if (dialog.code != null && dialog.code.length() == 6) {
            if (dialog.callback != null)
                dialog.callback.onVerify(dialog.code.toString());
            if (dialog.callback != null)
                dialog.callback.onKeyboardDismiss();
        }
    }


    @Override
    public void onKeyBoardCreated() {
        Logger2.log(NewSmsDialog.TAG, "onKeyBoardCreated");
        // Each new keypad starts from an empty buffer, and the display is refreshed to match.
        dialog.code = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(dialog.keyboardLayout,dialog.code);
        if(dialog.callback!=null)
            dialog.callback.onKeyboardCreated();
    }
}
