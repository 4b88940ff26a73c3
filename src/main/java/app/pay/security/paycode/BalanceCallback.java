/*
 * Handles the reply to IdVerifyPresenter's security-info request and passes a successful model to
 * the view's showBalance.
 */
package app.pay.security.paycode;

import com.iqiyi.finance.security.pay.models.WGetBalanceModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class BalanceCallback implements INetworkCallback<WGetBalanceModel> {
    final IdVerifyPresenter presenter;

    BalanceCallback(IdVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(WGetBalanceModel model) {
        // A null model or any code other than SUC00000 is dropped silently; only transport errors
        // reach the log.
        if (model != null && "SUC00000".equals(model.code)) {
            presenter.view.showBalance(model);
        }
    }

    @Override
    public void onErrorResponse(Exception error) {
        Logger2.logError(error);
    }
}
