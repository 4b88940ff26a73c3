/*
 * Handles the identity-validation reply for IdVerifyPresenter: success hides the balance, and
 * anything else shows an error on the view.
 */
package app.pay.security.paycode;

import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class BaseResponseCallback implements INetworkCallback<WBaseModel> {
    final IdVerifyPresenter presenter;

    BaseResponseCallback(IdVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WBaseModel model) {
        if (model != null && "SUC00000".equals(model.code)) {
            presenter.view.hideBalance();
        } else {
            // A null model shows an empty message instead of failing, so every non-success reply
            // ends in an error call.
            presenter.view.showError(model != null ? model.msg : "");
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        Logger2.logError(error);
        presenter.view.showError("");
    }
}
