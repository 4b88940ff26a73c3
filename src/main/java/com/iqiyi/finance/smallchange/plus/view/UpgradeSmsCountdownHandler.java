/*
 * Runs on the looper passed in and updates the SMS view's resend hint from countdown messages
 * whose what is 4096 and whose obj is the remaining count.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.timer.TimerScheduler;
import app.colors.WalletStringIds;

class UpgradeSmsCountdownHandler extends Handler {
    final UpgradeSmsView smsView;

    UpgradeSmsCountdownHandler(UpgradeSmsView smsView, Looper mainLooper) {
        super(mainLooper);
        this.smsView = smsView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (smsView.getContext() != null && msg != null && (msg.what == 4096) && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
            int value = (Integer) msg.obj;
            // At zero, the timer is cancelled and the hint becomes an enabled retry prompt in a
            // fixed color.
            if (value == 0) {
                TimerScheduler.cancel();
                smsView.hintView.setEnabled(true);
                smsView.hintView.setText(smsView.getContext().getString(WalletStringIds.p_w_re_try));
                smsView.hintView.setTextColor(Color.parseColor("#ff7e00"));

                return;
            }

            // Any other value shows the count before the re-get text, e.g. 42 gives "42" followed
            // by that string, and keeps the hint disabled so it cannot be tapped.
            smsView.hintView.setText(value + smsView.getContext().getString(WalletStringIds.p_w_re_get));
            smsView.hintView.setEnabled(false);
        }
    }
}
