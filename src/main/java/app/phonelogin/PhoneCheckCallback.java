/*
 * Handles the account check started by PhoneLoginFragment.requestSms. An existing account goes
 * straight on to requestLogin, and other outcomes end the loading and show a dialog or toast. It
 * also builds the two listeners of the protocol dialog, which reach the fragment through this
 * object.
 */
package app.phonelogin;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.resource.PsdkStringIds;
import psdk.ui.dialog.PassportDialogs;

import app.account.ui.AccountFlowHelper;
import app.util.LoginPingback;

class PhoneCheckCallback implements ICallback<Boolean> {
    final PhoneLoginFragment fragment;

    PhoneCheckCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean accountExists) {
        // The loading bar is not dismissed on this path, only on the paths that stop here.
        if(accountExists.booleanValue()) {
            this.fragment.requestLogin(false, false);
        }
        else {
            this.fragment.dismissLoading();
            AccountFlowHelper.hideKeyboard(this.fragment.activity);
            PassportDialogs.showProtocolDialog(this.fragment.activity, new HelpClickListener(this), new RetryClickListener(this));
        }
    }

    @Override
    public void onFailed(Object failureInfo) {
        if(failureInfo instanceof String) {
            // The code P00159 is handled the same way as an existing account, with the loading
            // still shown.
            if("P00159".equals(failureInfo)) {
                this.fragment.requestLogin(false, false);
            }
            else {
                this.fragment.dismissLoading();
                PassportDialogs.showFailureDialog(this.fragment.activity, (String)failureInfo, null);
                LoginPingback.sendLoginFailed(this.fragment.getPageRseat());
            }
        }
        else {
            // Any failure that is not a String, including null, is reported as a network failure.
            this.fragment.dismissLoading();
            PToast.toast(this.fragment.activity, PsdkStringIds.psdk_tips_network_fail_and_try);
            LoginPingback.sendLoginFailed(this.fragment.getPageRseat());
        }
    }
}
