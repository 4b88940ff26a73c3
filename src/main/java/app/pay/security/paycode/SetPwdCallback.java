/*
 * Handles the reply to SetPwdPresenter's set, modify or retrieve request. A success code hands the
 * submitted password to onSetSuccess. A failure code, a null reply or a network error goes to the
 * presenter's showError, which also drops back to the first entry step.
 */
package app.pay.security.paycode;

import app.log.Logger2;

import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

class SetPwdCallback implements INetworkCallback<WBaseModel> {

    final SetPwdPresenter owner;
    final String password;

    SetPwdCallback(SetPwdPresenter owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onResponse(WBaseModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.onSetSuccess(password);
            } else { owner.showError(response.msg); }
        } else { owner.showError(""); }
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        owner.showError("");
    }
}
