/*
 * Handles the reply to an SMS code request for the pay presenter. On code A00000 it saves the new
 * smsKey, stores the TextView given at construction as the presenter's sendCodeButton, and starts
 * TimerScheduler with the presenter's handler. Any other code, a null reply or a network error
 * shows a pay error instead.
 */
package app.bankcard.bind;

import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WGetSmsModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.timer.TimerScheduler;

class GetSmsCallback implements INetworkCallback<WGetSmsModel> {
    final BankCardPayPresenterImpl presenter;
    final TextView view;

    GetSmsCallback(BankCardPayPresenterImpl presenter, TextView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onResponse(WGetSmsModel model) {
        if(model != null) {
            // On every failure path the timer is not started and sendCodeButton keeps its old
            // value.
            if("A00000".equals(model.code)) {
                this.presenter.smsKey = model.smsKey;
                this.presenter.sendCodeButton = this.view;
                TimerScheduler.start(1000, 1000, 60, this.presenter.handler);
            } else {
                presenter.view.onPayError(model.msg);
            }
        } else {
            presenter.view.onPayError("");
        }

    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.log(e);
        presenter.view.onPayError("");
    }
}
