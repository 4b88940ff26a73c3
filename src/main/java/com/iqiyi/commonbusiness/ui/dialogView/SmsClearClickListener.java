/*
 * Handles the resend tap on the SMS dialog: it notifies the dialog's callback, empties the code
 * field if one exists, then restarts the countdown.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

/**
 * 点击后通知回调，清空输入并开始倒计时
 */
class SmsClearClickListener implements View.OnClickListener {

    final SmsDialog dialog;

    SmsClearClickListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.onResend();
        if (dialog.codeInput != null) {
            dialog.codeInput.setText("");
        }
        dialog.startCountdown();
    }
}
