/*
 * Handles the SMS code reply for PayPasswordPresenter2. On SUC00000 it keeps the new sms_key,
 * disables and deselects the countdown view, and starts a timer that posts to page.handler. Other
 * codes, a null model or a failure show an error. Loading is never changed here.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.timer.TimerScheduler;

class SmsCodeResponseCallback implements INetworkCallback<WGetSmsCodeModel> {
    final PayPasswordPresenter2 page;

    SmsCodeResponseCallback(PayPasswordPresenter2 page) {
        this.page = page;
    }

    @Override
    public void onResponse(final WGetSmsCodeModel model) {
        if (model != null) {
            if ("SUC00000".equals(model.code)) {
                page.smsKey = model.sms_key;
                page.countdownView.setEnabled(false);
                page.countdownView.setSelected(false);
                TimerScheduler.start(1000, 1000, 60, page.handler);
            } else {
                page.presenter.showError(model.msg);
            }
        } else {
            page.presenter.showError("");
        }
    }

    @Override
    public void onErrorResponse(final Exception exception) {
        Logger2.logError(exception);
        page.presenter.showError("");
    }
}
