/*
 * Handles the reply to an SMS-code request made for CardVerifyPresenter. On success it stores the
 * returned sms_key as the presenter's sendToken, starts TimerScheduler with countdownHandler and
 * disables the get-code button. Every failure only shows a toast, with the server message or a
 * generic load-failure string.
 */
package app.pay.security.paycode;

import app.ui.ids.StringIds;

import app.log.Logger2;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;

import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;
import com.velreren.net.adapter.INetworkCallback;

class GetMsgCodeCallback implements INetworkCallback<WGetMsgCodeModel> {

    final CardVerifyPresenter owner;

    GetMsgCodeCallback(CardVerifyPresenter owner) {this.owner = owner;}

    @Override
    public void onResponse(WGetMsgCodeModel response) {
        if (response != null) {
            if ("SUC00000".equals(response.code)) {
                owner.sendToken = response.sms_key;
                // The button is fetched from the view on the first successful reply and cached on
                // the presenter for later ones.
                if (owner.getMsgButton == null) {
                    owner.getMsgButton = owner.view.getTipView();
                }
                TimerScheduler.start(1000, 1000, 60, owner.countdownHandler);
                // Nothing in this callback enables the button again; that is left to whoever
                // receives the timer's ticks.
                owner.getMsgButton.setEnabled(false);
            } else {
                ToastUtils2.showToast(owner.activity, response.msg);
            }
        } else {ToastUtils2.showToast(owner.activity,
                owner.activity.getString(StringIds.p_getdata_error));}
    }

    @Override
    public void onErrorResponse(Exception exception) {
        Logger2.logException(exception);
        ToastUtils2.showToast(owner.activity,
                owner.activity.getString(StringIds.p_getdata_error));
    }
}
