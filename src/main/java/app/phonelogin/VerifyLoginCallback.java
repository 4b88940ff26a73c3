/*
 * Handles the SMS login-or-register result from VerifySmsFragment.verifyPhoneCode. Success passes
 * the auth token and new-user flag to loginByAuth for the second step. A login-protect result
 * reopens the lite account page with the auth key. Failures dismiss loading, stop the countdown
 * and show either a dialog or the in-page error.
 */
package app.phonelogin;

import android.text.TextUtils;

import app.account.api.LoginPageProxy;
import psdk.ui.dialog.PassportDialogs;
import app.util.PingbackSender;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

class VerifyLoginCallback implements LoginOrRegisterCallback {

    final VerifySmsFragment fragment;

    VerifyLoginCallback(VerifySmsFragment verifySmsFragment) {
        fragment = verifySmsFragment;
    }

    @Override
    public void onFailed(String code) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        fragment.timerHandler.sendEmptyMessage(2);
        // A code starting with P00182 or P00180 carries its message after '#', shown in a dialog;
        // for example, "P00180#text" shows "text". With no '#', indexOf returns -1 and the whole
        // code is shown.
        if (!TextUtils.isEmpty(code)
                && (code.startsWith("P00182")
                || code.startsWith("P00180"))) {
            int index = code.indexOf('#');
            String tips = code.substring(index + 1);
            PassportDialogs.showErrorDialog(
                    fragment.activity,
                    tips,
                    null
            );
        } else {
            // Any other code is passed to showError as the message itself.
            fragment.showError(code, null);
        }
    }

    @Override
    public void onLoginProtect(String authKey) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        fragment.timerHandler.sendEmptyMessage(2);
        LoginPageProxy.getInstance().openLiteAccountWithPhone(
                fragment.activity, authKey, fragment.getPageRseat());
    }

    @Override
    public void onNetworkError() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        PingbackSender.clickL("psprt_timeout", fragment.getPageRseat());
        fragment.timerHandler.sendEmptyMessage(2);
        fragment.showError(fragment.getString(PsdkStringIds.psdk_net_err), null);
    }

    @Override
    public void onSuccess(String token, boolean newRegUser) {
        // Runs without an attachment check. SmsLoginCallback checks attachment before touching the
        // page.
        fragment.loginByAuth(token, newRegUser);
    }
}
