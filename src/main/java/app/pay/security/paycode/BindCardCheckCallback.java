/*
 * Handles the reply to the bound-bank-card check that ForgetPwdPresenter.checkHasBindCard sends. A
 * reply whose code equals "SUC00000" goes to the presenter's handleBindCardResult. A failure code,
 * a null reply or a transport error each end in view.showError, using either the server message or
 * the generic load-failure string.
 */
package app.pay.security.paycode;

import app.ui.ids.StringIds;

import app.log.Logger2;

import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;
import com.velreren.net.adapter.INetworkCallback;

class BindCardCheckCallback implements INetworkCallback<WVerifyHasBindBankCardModel> {

    /**
     * The callback reads the view and activity fields of this presenter directly through package
     * access.
     */
    final ForgetPwdPresenter owner;

    BindCardCheckCallback(ForgetPwdPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(WVerifyHasBindBankCardModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.handleBindCardResult(response);
            } else {
                owner.view.showError(response.msg);
            }
        } else {
            owner.view.showError(owner.activity.getString(StringIds.p_getdata_error));
        }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        owner.view.showError(owner.activity.getString(StringIds.p_getdata_error));
    }
}
