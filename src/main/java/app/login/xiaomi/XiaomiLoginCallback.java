/*
 * Routes each outcome of a third-party login through an OpenIdCallback owner's activity,
 * pageActivity and handler. Every handler except beforeLogin and onFailed first dismisses the
 * loading bar. Success then records the login and chooses phone binding or the multi-account
 * check. Device, phone, protection, switch-off and register outcomes open numbered pages, QR
 * verification or dialogs.
 */
package app.login.xiaomi;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

import app.util.LoginWayStore;
import app.util.PingbackSender;
import passport.core.PassportUtils;
import passport.ui.dialog.ConfirmDialog;
import psdk.ui.dialog.PassportDialogs;

/**
 * Result of the Xiaomi user info login (login type 30). The loading bar shown for the openid
 * request stays up until one of these results arrives.
 */
class XiaomiLoginCallback implements ThirdpartyLoginCallback {
    final OpenIdCallback owner;

    XiaomiLoginCallback(OpenIdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void beforeLogin() {
    }

    @Override
    @SuppressLint({"StringFormatInvalid"})
    public void onSuccess() {
        owner.activity.dismissLoadingBar();
        // Type 30 goes both to the login type and, as the string "30", to the last-login-way
        // store.
        PassportUtils.setLoginType(30);
        LoginWayStore.setLastLoginWay(String.valueOf(30));
        PingbackSender.show("mba3rdlgnok_xm");
        // The success format takes the Xiaomi title string as its argument; the SuppressLint on
        // this method covers that call.
        PToast.toast(owner.activity, owner.activity.getString(R.string.psdk_sns_login_success,
                owner.activity.getString(R.string.psdk_sns_title_xiaomi)));
        // A page activity opens phone binding when the account still needs it; otherwise the
        // multi-account check decides the next step.
        if (owner.pageActivity != null && PassportUtil.getVerificationState() != 1 && PassportHelper.isAccountBound()) {
            owner.pageActivity.showPage(UiId.BIND_PHONE_NUMBER.ordinal(), null);
        } else {
            // Reached with no page activity, when the verification state is 1, or when
            // isAccountBound returns false.
            owner.handler.checkMultiAccount();
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        // code and msg are not used; the owner alone decides how the failure shows.
        owner.showLoginFailure();
    }

    @Override
    public void onNewDevice() {
        owner.activity.dismissLoadingBar();
        Bundle bundle = new Bundle();
        // Page 6001 opens with isSetPrimaryDevice set to false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        owner.activity.jumpToPageId(6001, false, false, bundle);
    }

    @Override
    public void onNewDeviceH5() {
        // The H5 variant takes the same route to page 6001.
        onNewDevice();
    }

    @Override
    public void onMustVerifyPhone() {
        owner.activity.dismissLoadingBar();
        // Set before the jump to page 6000, marking the flow as a third-party login and not a
        // password login.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        owner.activity.jumpToPageId(6000, false, false, null);
    }

    @Override
    public void onProtect(String msg) {
        owner.activity.dismissLoadingBar();
        PassportHelper.startQrVerify(owner.activity, msg, "");
    }

    @Override
    public void onRemoteSwitchOff(String code, String msg) {
        owner.activity.dismissLoadingBar();
        PassportDialogs.showErrorDialog(owner.activity, msg, null);
    }

    @Override
    public void onShowRegisterDialog(String title, String msg) {
        owner.activity.dismissLoadingBar();
        // title and msg are not passed on; the register dialog takes only the activity.
        ConfirmDialog.showRegisterDialog(owner.activity);
    }
}
