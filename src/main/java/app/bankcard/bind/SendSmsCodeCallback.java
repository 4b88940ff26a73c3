/*
 * Handles the reply to an SMS-code send request for SmsCodePresenter. On A00000 it starts the
 * presenter's timer, disables the timer text and stores the returned cache key. Otherwise the
 * server message is shown, or an empty error for null replies and failures.
 */
package app.bankcard.bind;

import app.log.Logger2;
import app.timer.TimerScheduler;
import com.iqiyi.finance.security.bankcard.models.WSmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 短信验证码请求回调
 */
class SendSmsCodeCallback implements INetworkCallback<WSmsCodeModel> {
    final SmsCodePresenter presenter;

    SendSmsCodeCallback(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WSmsCodeModel wSmsCodeModel) {
        if (null != wSmsCodeModel) {
            if ("A00000".equals(wSmsCodeModel.code)) {
                // The arguments 1000, 1000 and 60 go to TimerScheduler, and its ticks are
                // delivered to presenter.timerHandler.
                TimerScheduler.start(1000, 1000,
                        60, presenter.timerHandler);
                // Deselected and disabled when the timer starts, so the text cannot be tapped
                // while the countdown runs.
                presenter.timerText.setSelected(false);
                presenter.timerText.setEnabled(false);

                presenter.setCacheKey(wSmsCodeModel.cache_key);
            } else {
                presenter.view.showError(wSmsCodeModel.msg);
            }
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.logException(e);
        presenter.view.showError("");
    }
}
