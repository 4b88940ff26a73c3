/*
 * Turns the withdraw-info reply into view calls. SUC00000 shows the withdraw data, and other codes
 * show the model's message field rather than msg as in the balance reply. A null model, or a
 * network failure after its exception is logged, shows an empty error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class WithdrawResponseCallback implements INetworkCallback<WWithdrawModel> {
    final WithdrawPresenter presenter;

    WithdrawResponseCallback(final WithdrawPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(final WWithdrawModel model) {
        if (model != null) {
            if ("SUC00000".equals(model.code)) {
                presenter.view.showWithdraw(model);
            } else {
                presenter.view.showError(model.message);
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
