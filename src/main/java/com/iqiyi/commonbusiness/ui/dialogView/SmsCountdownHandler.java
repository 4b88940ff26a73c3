/*
 * Drives the resend button's countdown on the given looper. Each message with what 0x1000 carries
 * the seconds left, which are shown on a disabled button until zero, when the timer is cancelled
 * and the button restored.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.resource.ids.StringIds;
import app.timer.TimerScheduler;

/**
 * 倒计时handler
 */
class SmsCountdownHandler extends Handler {

    final SmsDialog dialog;

    SmsCountdownHandler(SmsDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages that arrive after the dialog's root view is gone are dropped without touching
        // the button.
        if (dialog.rootView == null) {
            return;
        }

        // 倒计时刷新消息，剩余为0时恢复获取按钮
        if (msg != null && msg.what == 0x1000 && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
            int left = (Integer) msg.obj;
            if (left != 0) {
                dialog.sendButton.setText(left + dialog.getContext().getString(StringIds.p_w_re_get));
                dialog.sendButton.setEnabled(false);
            } else {
                TimerScheduler.cancel();
                dialog.sendButton.setEnabled(true);
                dialog.sendButton.setText(dialog.getContext().getString(StringIds.p_w_get_msg_code));
                dialog.sendButton.setTextColor(Color.parseColor("#ff7e00"));
            }
        }
    }
}
