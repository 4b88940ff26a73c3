/*
 * Receives the result of a phone login step and decides what the user sees next. On success it
 * moves on to SMS verification, using the phone and token it was built with. On failure it clears
 * the loading bar and reports the error.
 */
package app.login.ui;

import android.text.TextUtils;

import com.iqiyi.passportsdk.utils.PToast;

import app.login.verify.VerifyPhoneHelper;
import app.login.verify.ResultCallback;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.resource.PsdkStringIds;
import psdk.ui.dialog.PassportDialogs;

class LoginResultCallback implements ResultCallback {
    final LiteLoginUi outer;
    final VerifyPhoneHelper request;
    final LiteAccountActivity activity;
    final String phone;
    final String token;
    LoginResultCallback(LiteLoginUi outer, VerifyPhoneHelper request, LiteAccountActivity activity, String phone, String token) {
        this.outer=outer;
        this.request=request;
        this.activity=activity;
        this.phone=phone;
        this.token=token;
    }

    @Override
    public void onFailed(String code, String msg) {
        // The loading bar is cleared first, whatever kind of failure follows.
        this.activity.dismissLoadingBar();
        // A non-empty code shows msg in a failure dialog. A null or empty code falls back to a
        // generic network-failure toast, and msg is not shown.
        if(!TextUtils.isEmpty(code)){
            PassportDialogs.showFailureDialog(this.activity, msg, null);
        }else {
            PToast.toast(this.activity, PsdkStringIds.psdk_tips_network_fail_and_try);
        }
    }

    @Override
    public void onSuccess(String response) {
        this.request.startVerifyWithSms(this.activity,this.phone,this.token);
    }
}
