/*
 * Connects the custom keyboard to the SMS view. Creating the keyboard starts a fresh code buffer,
 * each key press edits that buffer through processUserInput, and dismissing reports a complete
 * code.
 */
package com.iqiyi.finance.smallchange.plus.view;

import com.iqiyi.finance.wrapper.utils.keyboard.WOnKeyClickCallBack;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class UpgradeSmsKeyboardListener extends WOnKeyClickCallBack {
    final UpgradeSmsView smsView;

    UpgradeSmsKeyboardListener(UpgradeSmsView view) {
        this.smsView = view;
    }

    @Override
    public void onClickCallBack(int keyValue, Object viewTag) {
        WCustomKeyBoardUtils.processUserInput(smsView.keyboardLayout, smsView.smsCode, keyValue, viewTag);
    }

    @Override
    public void onKeyBoardDismiss() {
        // Only exactly six characters count as complete, so dismissing with five typed reports
        // nothing.
        if (smsView.smsCode != null && smsView.smsCode.length() == 6) {
            smsView.callback.onInputComplete(smsView.smsCode.toString());
        }
    }

    @Override
    public void onKeyBoardCreated() {
        smsView.smsCode = new StringBuilder();
        WCustomKeyBoardUtils.upDatePwdInputs(smsView.keyboardLayout, smsView.smsCode);
    }
}
