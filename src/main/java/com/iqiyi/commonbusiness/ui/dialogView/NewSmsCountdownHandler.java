/*
 * Turns timer ticks into updates of NewSmsDialog's send button on the main looper: a positive
 * remaining count shows the seconds and disables the button, and zero re-enables it with the
 * resend text and default colour.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.resource.ids.StringIds;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.timer.TimerScheduler;

class NewSmsCountdownHandler extends Handler {

    final NewSmsDialog dialog;

    NewSmsCountdownHandler(NewSmsDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 4096 is the countdown tick message sent by the timer
        if (dialog.rootView != null && msg != null && msg.what == 4096 && !TextUtils.isEmpty(String.valueOf(msg.obj))) {
            // msg.obj must hold an Integer, which is unboxed here.
            int timeRemaining = (int) msg.obj;
            if (timeRemaining > 0) {
                // With no resendUnit the string resource is used as a format filled with the
                // seconds; otherwise the seconds and unit are joined, so 42 and "s" give "42s".
                String text = BaseCoreUtil.isEmpty(dialog.resendUnit) ? dialog.getContext().getString(StringIds.f_c_time_re_get) : String.valueOf(timeRemaining) + dialog.resendUnit;
                dialog.sendButton.setText(String.format(text, String.valueOf(timeRemaining)));
                dialog.sendButton.setTextColor(dialog.unenableColor);
                dialog.sendButton.setEnabled(false);
            } else {
                // the first tick at zero is skipped before the button is re-enabled
                if (dialog.tickedOnce) {
                    // Stops the timer before the button becomes usable again.
                    TimerScheduler.cancel();
                    dialog.sendButton.setEnabled(true);
                    dialog.sendButton.setText(dialog.getContext().getString(StringIds.f_c_re_get));
                    dialog.sendButton.setTextColor(dialog.defaultColor);
                } else {
                    dialog.tickedOnce = true;
                }
            }
        }
    }
}
