/*
 * Handles the card-number verification reply. Any non-null reply is stored in the presenter's
 * verifyModel, even one with an error code, so ContinueBindListener can reuse it later. A00000
 * goes to the view's onVerifySuccess, another code shows the server message, and null or a failure
 * shows an empty error.
 */
package app.bankcard.bind;

import app.log.Logger2;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 校验卡号回调类
 */
class VerifyCardNumCallback implements INetworkCallback<WVerifyBankCardNumModel> {
    final BindBankCardPresenter presenter;

    VerifyCardNumCallback(BindBankCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyBankCardNumModel wVerifyBankCardNumModel) {
        if (null != wVerifyBankCardNumModel) {
            // Stored before the code check, so a failed reply also replaces the previous model.
            presenter.verifyModel = wVerifyBankCardNumModel;
            if ("A00000".equals(wVerifyBankCardNumModel.code)) {
                presenter.view.onVerifySuccess(wVerifyBankCardNumModel);
            } else {
                presenter.view.showError(wVerifyBankCardNumModel.msg);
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
