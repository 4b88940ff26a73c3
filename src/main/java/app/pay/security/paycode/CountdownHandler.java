/*
 * Relays countdown ticks from the main-thread message queue to
 * CardVerifyPresenter.updateCountdown, dropping messages once the activity is gone or finishing.
 */
package app.pay.security.paycode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class CountdownHandler extends Handler {
    final CardVerifyPresenter presenter;

    CountdownHandler(CardVerifyPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 4096 carries the remaining countdown seconds in msg.obj
        if (presenter.activity == null || presenter.activity.isFinishing() || msg == null || msg.what != 4096 || TextUtils.isEmpty(String.valueOf(msg.obj))) {
            return;
        }
        // msg.obj must read as a decimal integer, otherwise parseInt throws.
        presenter.updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
    }
}
