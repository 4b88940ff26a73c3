package com.iqiyi.commonbusiness.ui.dialogView;

import app.log.Logger2;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardListener;
import com.iqiyi.finance.wrapper.utils.keyboard.KeyboardManager;

/**
 * Keyboard events for NewSmsDialog; typed characters collect in dialog.code.
 */
class NewSmsKeyboardListener extends KeyboardListener {

    final NewSmsDialog dialog;

    NewSmsKeyboardListener(NewSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyInput(int action, Object obj) {
        KeyboardManager.handleKeyInput(dialog.keyboardLayout,dialog.code, action, obj);
    }

    @Override
    public void onKeyBoardDismiss() {
        Logger2.log(NewSmsDialog.TAG, "onKeyBoardDismiss");
        // Only a full six-character code is verified; shorter input is dropped when the keyboard
        // closes.
        if (dialog.code != null && dialog.code.length() == 6) {
            dialog.callback.onVerify(dialog.code.toString());
            if (dialog.callback != null)
                dialog.callback.onKeyboardDismiss();
        }
    }


    @Override
    public void onKeyBoardCreated() {
        Logger2.log(NewSmsDialog.TAG, "onKeyBoardCreated");
        // A new builder on each keyboard creation makes a reopened keyboard start empty.
        dialog.code = new StringBuilder();
        KeyboardManager.resetInput(dialog.keyboardLayout,dialog.code);
        if(dialog.callback!=null)
            dialog.callback.onKeyboardCreated();
    }
}
