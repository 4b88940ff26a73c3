/*
 * Handles the withdraw password check for PayPasswordPresenter2. It hides loading and stores any
 * non-null reply in withdrawVerifyModel. SUC00000 closes the risk dialog, then either starts SMS
 * verification or shows the result. Other codes, a null model or a failure show an error.
 */
package app.wallet.withdraw;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.velreren.net.adapter.INetworkCallback;

import app.log.Logger2;

class VerifyPwdResponseCallback implements INetworkCallback<WWithdrawVerifyPwdModel> {
    final PayPasswordPresenter2 page;

    VerifyPwdResponseCallback(PayPasswordPresenter2 page) {
        this.page = page;
    }

    @Override
    public void onResponse(final WWithdrawVerifyPwdModel withdrawVerifyModel) {
        page.presenter.hideLoading();
        if (withdrawVerifyModel != null) {
            page.withdrawVerifyModel = withdrawVerifyModel;

            if ("SUC00000".equals(withdrawVerifyModel.code)) {
                page.dismissRiskDialog();

                // ret 2 is the only value that saves sms_key and reopens the risk dialog with msg
                // and mobile; ret 0, 1 or 3 all go to showResult.
                if (withdrawVerifyModel.ret == 2) {
                    page.smsKey = withdrawVerifyModel.sms_key;
                    page.showRiskDialog(withdrawVerifyModel.msg, withdrawVerifyModel.mobile);

                } else {
                    page.presenter.showResult(withdrawVerifyModel);
                }
            } else {
                page.presenter.showError(withdrawVerifyModel.msg);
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
