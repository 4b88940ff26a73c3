/*
 * Handles the reply to a verification-code request made from VerifySmsFragment. Every outcome with
 * the fragment attached sends message 2 to its timerHandler. Failures stop the loading and show an
 * error, and success calls navigateLiteAccount with the fragment's pageAction, areaCode and
 * phoneNumber.
 */
package app.phonelogin;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.resource.PsdkStringIds;

import app.account.api.LoginPageProxy;
import app.util.CommonUtils2;
import app.util.PingbackSender;

class VcodeRequestCallback implements RequestCallback {
    final VerifySmsFragment fragment;

    VcodeRequestCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        // The error code is appended to the page pingback before the isAdded check, so it is
        // recorded even after the fragment is detached.
        PingbackSender.appendL(this.fragment.getPageRseat(), code);

        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.dismissLoading();
        this.fragment.timerHandler.sendEmptyMessage(2);
        this.fragment.showError(msg, code);
    }

    @Override
    public void onNetworkError() {
        if(!this.fragment.isAdded()) {
            return;
        }

        PingbackSender.clickL("psprt_timeout", this.fragment.getPageRseat());
        this.fragment.dismissLoading();
        this.fragment.timerHandler.sendEmptyMessage(2);
        // No error code is passed here, only the network-error text.
        this.fragment.showError(this.fragment.getString(PsdkStringIds.psdk_net_err), null);
    }

    @Override
    public void onSuccess() {
        if(!this.fragment.isAdded()) {
            return;
        }

        this.fragment.timerHandler.sendEmptyMessage(2);
        PToast.toast(this.fragment.activity, PsdkStringIds.psdk_phone_my_account_vcode_success);
        CommonUtils2.hideKeyboard(this.fragment.rootView);

        LoginPageProxy.getInstance().navigateLiteAccount(this.fragment.activity,
                this.fragment.pageAction, this.fragment.areaCode, this.fragment.phoneNumber);
    }
}
