/*
 * A Handler bound to a given looper that turns countdown messages into calls to the SMS-code
 * presenter's updateCountdown.
 */
package app.bankcard.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 倒计时消息处理
 */
class ErrorMessageHandler extends Handler {
    final SmsCodePresenter presenter;

    ErrorMessageHandler(SmsCodePresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the activity is gone or finishing are dropped, so no UI is
        // touched on a closing screen.
        if (null == presenter.activity || presenter.activity.isFinishing()) {
            return;
        }

        if (msg != null && msg.what == 4096) {
            // Only messages with what 4096 are handled. msg.obj is read as text and parsed, so an
            // obj of 42 becomes updateCountdown(42).
            if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                int lastSec = Integer.parseInt(String.valueOf(msg.obj));
                presenter.updateCountdown(lastSec);
            }
        }
    }
}
