/*
 * Handles replies the same way as VerifySmsCodeCallback: every reply, null included, goes to
 * handleVerifyResult, and failures are logged before an empty error is shown. handleVerifyResult
 * receives only the model, so it cannot tell which callback delivered it.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 校验短信验证码回调
 */
class VerifySmsRetryCallback implements INetworkCallback<WVerifySmsCodeModel> {
    final SmsCodePresenter presenter;

    VerifySmsRetryCallback(SmsCodePresenter presenter) {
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
