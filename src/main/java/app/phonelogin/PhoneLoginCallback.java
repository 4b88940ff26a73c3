/*
 * Receives the result of loginOrRegisterBySms from PhoneLoginFragment.loginWithSms. Failures,
 * network errors and login protection stop the loading and clear the code field. Success hands the
 * auth code to loginByAuth for the second step.
 */
package app.phonelogin;

import com.iqiyi.passportsdk.register.LoginOrRegisterCallback;

import psdk.resource.PsdkStringIds;
import psdk.ui.dialog.PassportDialogs;

import app.account.api.LoginPageApi;
import app.account.api.LoginPageProxy;
import app.util.CommonUtils2;

class PhoneLoginCallback implements LoginOrRegisterCallback {
    final PhoneLoginFragment fragment;

    PhoneLoginCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String msg) {
        // Replies can arrive after the fragment is detached, when its activity and getString can
        // no longer be used.
        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.activity.dismissLoadingBar();
        this.fragment.clearCodeInput();

        if(!CommonUtils2.isEmpty(msg) && (msg.startsWith("P00182") || msg.startsWith("P00180"))) {
            // The dialog shows the text after the first '#': P00180#text shows text; with no '#',
            // indexOf gives -1 and the whole message is shown.
            int index = msg.indexOf('#');
            PassportDialogs.showErrorDialog(this.fragment.activity, msg.substring(index + 1), null);
        }
        else {
            this.fragment.showToast(msg);
        }
    }

    @Override
    public void onLoginProtect(String token) {
        if(this.fragment.isAdded()) {
            this.fragment.clearCodeInput();
            this.fragment.activity.dismissLoadingBar();

            LoginPageApi loginPage = LoginPageProxy.getInstance();
            loginPage.openLiteAccountWithPhone(this.fragment.activity, token, this.fragment.getPageRseat());
        }
    }

    @Override
    public void onNetworkError() {
        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.clearCodeInput();
        this.fragment.activity.dismissLoadingBar();
        this.fragment.showToast(this.fragment.getString(PsdkStringIds.psdk_net_err));
    }

    @Override
    public void onSuccess(String authcode, boolean carrierVerify) {
        this.fragment.clearCodeInput();
        this.fragment.loginByAuth(authcode, carrierVerify);
    }
}
