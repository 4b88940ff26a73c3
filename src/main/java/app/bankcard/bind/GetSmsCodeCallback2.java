/*
 * Handles a second kind of SMS code reply for the pay presenter. Here SUC00000, not A00000, is the
 * success code; on success it stores sms_key and starts TimerScheduler with the presenter's
 * handler. Unlike GetSmsCallback it records no send button. Other codes, null replies and network
 * errors show a pay error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.timer.TimerScheduler;

class GetSmsCodeCallback2 implements INetworkCallback<WGetSmsCodeModel> {
    final BankCardPayPresenterImpl presenter;

    GetSmsCodeCallback2(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGetSmsCodeModel model) {
        if(model != null) {
            if("SUC00000".equals(model.code)) {
                presenter.smsKey = model.sms_key;
                TimerScheduler.start(1000, 1000, 60, presenter.handler);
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
