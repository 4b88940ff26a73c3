/*
 * Sends the set-password reply to SetPwdPresenterImpl. For a non-null model, loading is hidden
 * first. Code SUC00000 then goes to handleSetPwdResult, and any other code shows the model's msg
 * through showError. A null model, or an exception that is logged first, shows an empty error.
 */
package app.bankcard.bind;

import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class SetPwdCallback implements INetworkCallback<WSetPwdModel> {
    final SetPwdPresenterImpl presenter;

    SetPwdCallback(SetPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WSetPwdModel model) {
        if (model != null) {
            presenter.view.hideLoading();
            String code = model.code;
            if ("SUC00000".equals(code)) {
                presenter.handleSetPwdResult(model);
            } else {
                presenter.showError(model.msg);
            }
        } else {
            presenter.showError("");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        Logger2.logException(error);
        presenter.showError("");
    }
}
