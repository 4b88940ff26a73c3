/*
 * Turns the password-check reply into view updates. Code A00000 goes to
 * PasswordPresenter.onVerifySuccess, while any other code, a null model or a transport error
 * disables the button and shows an error.
 */
package app.pay.security.paycode;

import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class PasswordVerifyCallback implements INetworkCallback<WVerifyPwdModel> {
    final PasswordPresenter presenter;

    PasswordVerifyCallback(PasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WVerifyPwdModel model) {
        if (model != null) {
            if ("A00000".equals(model.code)) {
                presenter.onVerifySuccess();
            } else {
                presenter.view.setButtonEnabled(false);
                // The server message is shown as-is; the null-model and error paths show an empty
                // message.
                presenter.view.showError(model.message);
            }
        } else {
            presenter.view.setButtonEnabled(false);
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        Logger2.logError(error);
        presenter.view.setButtonEnabled(false);
        presenter.view.showError("");
    }
}
