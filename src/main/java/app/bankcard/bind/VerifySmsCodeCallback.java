/*
 * Forwards every SMS-code verification reply, null included, to the presenter's
 * handleVerifyResult, which decides what to show. Network failures are logged and an empty error
 * is shown instead.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 校验短信验证码回调
 */
class VerifySmsCodeCallback implements INetworkCallback<WVerifySmsCodeModel> {
    final SmsCodePresenter presenter;

    VerifySmsCodeCallback(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifySmsCodeModel smsCodeModel) {
        presenter.handleVerifyResult(smsCodeModel);
    }

    @Override
    public void onErrorResponse(Exception e) {
        Logger2.logException(e);
        presenter.view.showError("");
    }
}
