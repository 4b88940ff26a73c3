/*
 * Handles a login-or-register result for VerifyCodeFragment. Success hands the result to
 * loginByAuth, a login-protect token opens QR verification, and failures surface through the
 * owner's onVerifyError or an error dialog. Every path except success checks isAdded, dismisses
 * the loading bar and posts message 2 to the owner's handler.
 */
package app.account.phone2;

import android.text.TextUtils;

import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;

class LoginProtectCallback implements LoginOrRegisterCallback {
    final VerifyCodeFragment owner;

    LoginProtectCallback(VerifyCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String message) {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        this.owner.handler.sendEmptyMessage(2);
        // Only messages starting with P00182 get the dialog, which shows the text after the first
        // '#'. For example, 'P00182#Try later' shows 'Try later'; with no '#', indexOf gives -1
        // and the full message is shown. Null, empty or other messages go to onVerifyError with no
        // code.
        if (TextUtils.isEmpty(message) || !message.startsWith("P00182")) {
            this.owner.onVerifyError(message, null);
            return;
        }
        int indexOf = message.indexOf("#");
        PassportDialogs.showErrorDialog(this.owner.activity, message.substring(indexOf + 1), null);
    }

    @Override
    public void onLoginProtect(String token) {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        this.owner.handler.sendEmptyMessage(2);
        PassportHelper.startQrVerify(this.owner.activity, token, this.owner.getPingbackRpage());
    }

    @Override
    public void onNetworkError() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        this.owner.handler.sendEmptyMessage(2);
        PingbackSender.click("psprt_timeout", this.owner.getPingbackRpage());
        this.owner.onVerifyError(this.owner.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onSuccess(String result, boolean isNewUser) {
        if (this.owner.pageAction == 1 && !isNewUser) {
            PingbackSender.show("ar_alreadyreg");
        }
        this.owner.loginByAuth(result, isNewUser);
    }
}
