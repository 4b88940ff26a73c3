/*
 * Handler on the given looper that turns timer messages into updateCountdown calls on the pay
 * presenter.
 */
package app.bankcard.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class PayHandler extends Handler {
    final BankCardPayPresenterImpl presenter;

    PayHandler(BankCardPayPresenterImpl presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages are dropped when the activity is null or finishing, or when what is not 4096.
        // obj is parsed from its string form, so an obj of 45 becomes updateCountdown(45).
        if(!(presenter.activity == null || presenter.activity.isFinishing() || msg == null || msg.what != 4096 || TextUtils.isEmpty(String.valueOf(msg.obj)))) {
            presenter.updateCountdown(Integer.parseInt(String.valueOf(msg.obj)));
        }

    }
}
