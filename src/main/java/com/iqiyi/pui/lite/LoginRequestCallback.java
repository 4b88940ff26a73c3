/*
 * Result handler for QR-code login requests that reports back to the owning QR fragment. Success
 * records the page name as the last login way even when the fragment is detached. Every other step
 * runs only while the fragment is added and begins by hiding the loading bar. Success then
 * finishes the activity, a failure shows a titled dialog with the message and code, and a network
 * error shows a toast.
 */
package com.iqiyi.pui.lite;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.LoginWayStore;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

/*
 * 二维码登录回调
 * */
class LoginRequestCallback implements RequestCallback {

    final LoginByQrCodeFragment owner;

    LoginRequestCallback(LoginByQrCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        LoginWayStore.setLastLoginWay(owner.getPageName());

        if (!owner.isAdded()) {
            return;
        }

        owner.activity.dismissLoadingBar();

        // An al_hriskqr origin takes priority over the page-name checks; any other page name sends
        // no success pingback.
        String qrloginOrigin = LoginFlow.get().getQrloginRpage();
        if ("al_hriskqr".equals(qrloginOrigin)) {
            PingbackSender.show("al_hriskqr_lgnok");
        } else if ("LoginByQRCodeUI".equals(owner.getPageName())) {//扫码登录
            PingbackSender.show("mbaqrlgnok");
        } else if ("PhoneVerifyQRCodeUI".equals(owner.getPageName())) {
            PingbackSender.show("psprt_xsbqrok");
        }

        owner.finishActivity();
    }

    @Override
    public void onFailed(String fail_code, String fail) {

        if (!owner.isAdded()) {
            return;
        }
        owner.activity.dismissLoadingBar();

        PassportPingback.append(owner.getRpage(), fail_code);
        ConfirmDialog.showTitledDialog(owner.activity, fail, fail_code, owner.getRpage());
    }

    @Override
    public void onNetworkError() {
        if (!owner.isAdded()) {
            return;
        }
        owner.activity.dismissLoadingBar();

        PingbackSender.click("psprt_timeout", owner.getRpage());
        PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
    }
}
