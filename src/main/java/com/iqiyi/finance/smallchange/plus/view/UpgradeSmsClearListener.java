/*
 * On click, asks the SMS view's callback to resend the code, clears the code input when it exists,
 * and restarts the countdown.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

class UpgradeSmsClearListener implements View.OnClickListener {
    final UpgradeSmsView smsView;

    UpgradeSmsClearListener(UpgradeSmsView view) {
        this.smsView = view;
    }

    @Override
    public void onClick(View v) {
        smsView.callback.onResend();
        if (smsView.pwdInput != null) {
            smsView.pwdInput.setText("");
        }

        smsView.startCountdown();
    }
}
