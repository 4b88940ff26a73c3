/*
 * Handles the reply to ForgetPwdPresenter.verifyPassword. A success code passes the checked
 * password to view.showError together with code 2001, and a failure code shows the server message.
 * A null reply or a network error calls showError with an empty string.
 */
package app.pay.security.paycode;

import app.log.Logger2;

import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.velreren.net.adapter.INetworkCallback;

class PwdCheckCallback implements INetworkCallback<WBaseModel> {

    final ForgetPwdPresenter owner;
    /**
     * Captured when the request is sent, so the value reported on success is the one that was
     * checked, even if pwdBuffer changes meanwhile.
     */
    final String password;

    PwdCheckCallback(ForgetPwdPresenter owner, String password) {
        this.owner = owner;
        this.password = password;
    }

    @Override
    public void onResponse(WBaseModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.view.showError(password, 2001);
            } else {
                owner.view.showError(response.msg);
            }
        } else {owner.view.showError("");}
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        owner.view.showError("");
    }
}
