/*
 * Turns the balance reply into calls on the presenter's view. Code SUC00000 shows the balance and
 * any other code shows the model's msg. A null model, or a network failure after its exception is
 * logged, shows an empty error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class BalanceResponseCallback implements INetworkCallback<WBalanceModel> {
    final BalancePresenter presenter;

    BalanceResponseCallback(final BalancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(final WBalanceModel model) {
        if (model != null) {
            if ("SUC00000".equals(model.code)) {
                presenter.view.showBalance(model);
            } else {
                presenter.view.showError(model.msg);
            }
        } else {
            presenter.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(final Exception exception) {
        Logger2.logError(exception);
        presenter.view.showError("");
    }
}
