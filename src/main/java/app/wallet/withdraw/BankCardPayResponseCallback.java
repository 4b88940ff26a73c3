/*
 * Handles the bank-card payment reply for PayPasswordPresenter2, always hiding loading first and
 * storing any non-null model in page.bankCardModel. Code A00000 closes the risk dialog and shows
 * the result. RISK00001 keeps the returned sms_key, closes the risk dialog and shows it again with
 * the message and mobile number. Other codes, a null model and failures show an error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class BankCardPayResponseCallback implements INetworkCallback<WBankCardPayModel> {
    final PayPasswordPresenter2 page;

    BankCardPayResponseCallback(PayPasswordPresenter2 page) {
        this.page = page;
    }

    @Override
    public void onResponse(final WBankCardPayModel model) {
        page.presenter.hideLoading();
        if (model != null) {
            page.bankCardModel = model;

            if ("A00000".equals(model.code)) {
                page.dismissRiskDialog();
                page.presenter.showResult(model);

            } else if ("RISK00001".equals(model.code)) {
                page.smsKey = model.sms_key;
                page.dismissRiskDialog();
                page.showRiskDialog(model.msg, model.mobile);

            } else {
                page.presenter.showError(model.msg);
            }
        } else {
            page.presenter.showError("");
        }
    }

    @Override
    public void onErrorResponse(final Exception exception) {
        Logger2.logError(exception);
        page.presenter.showError("");
    }
}
