/*
 * Handles the SMS-code verification reply for PhoneVerifyPresenter. A successful model goes to one
 * of two view methods, and anything else goes to showError.
 */
package app.pay.security.paycode;

import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;
import com.velreren.net.adapter.INetworkCallback;

import pay.pwd.util.PayActionHolder;

class VerifySmsCallback implements INetworkCallback<WPassportVerifySmsCodeModel> {
    final PhoneVerifyPresenter presenter;

    VerifySmsCallback(PhoneVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WPassportVerifySmsCodeModel model) {
        if (model != null) {
            if ("A00000".equals(model.code)) {
                // On success the current pay action decides the route: action 1001 passes the
                // model to showVerifyError, and any other action passes it to showVerifyResult.
                if (PayActionHolder.getCurrentAction() == 1001) {
                    presenter.view.showVerifyError(model);
                } else {
                    presenter.view.showVerifyResult(model);
                }
            } else {
                presenter.view.showError(model.msg);
            }
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        presenter.view.showError("");
    }
}
