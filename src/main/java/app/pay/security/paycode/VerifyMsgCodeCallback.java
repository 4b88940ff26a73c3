/*
 * Handles the reply to an SMS-code check for CardVerifyPresenter. Success passes the reply to
 * view.showMsgCode, while failures show a toast with the server message or a generic load-failure
 * string.
 */
package app.pay.security.paycode;

import app.ui.ids.StringIds;

import app.log.Logger2;
import app.toast.ToastUtils2;

import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;
import com.velreren.net.adapter.INetworkCallback;

class VerifyMsgCodeCallback implements INetworkCallback<WVerifyMsgCodeModel> {

    final CardVerifyPresenter owner;

    VerifyMsgCodeCallback(CardVerifyPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(WVerifyMsgCodeModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.view.showMsgCode(response);
            } else { ToastUtils2.showToast(owner.activity, response.msg); }
        } else { ToastUtils2.showToast(owner.activity,
                owner.activity.getString(StringIds.p_getdata_error)); }
        // Runs after every reply, whether it succeeded or not, and the error path below calls it
        // too, so the view's showProgress step happens in all outcomes.
        owner.view.showProgress();
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        ToastUtils2.showToast(owner.activity,
                owner.activity.getString(StringIds.p_getdata_error));
        owner.view.showProgress();
    }
}
