/*
 * Maps the balance-pay reply onto the payment screen after hiding loading. Success needs both code
 * SUC00000 and status "1". The router callback, when set, then gets result 1 with resultData, and
 * the activity finishes. ACC00001 opens the frozen-code dialog and ERR00004 the wrong-password
 * dialog. Any other code, a null model or a failure shows an error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;
import app.bankcard.launch.BankCardRouter;
import app.input.ActivityUtils;

class PayResponseCallback implements INetworkCallback<WBalancePayModel> {
    final PayPasswordPresenter page;

    PayResponseCallback(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onResponse(WBalancePayModel model) {
        page.view.hideLoading();
        if (model != null) {
            if ("SUC00000".equals(model.code) && "1".equals(model.status)) {
                if (BankCardRouter.callback != null) {
                    BankCardRouter.callback.onResult(1, model.resultData);
                }

                ActivityUtils.finishActivity(page.activity);

            } else if ("ACC00001".equals(model.code)) {
                page.showFrozenDialog(model.msg);

            } else if ("ERR00004".equals(model.code)) {
                page.showErrorDialog(model.msg);

            } else {
                page.view.showError(model.msg);
            }
        } else {
            page.view.showError("");
        }
    }

    @Override
    public void onErrorResponse(final Exception exception) {
        Logger2.logError(exception);
        page.view.showError("");
    }
}
