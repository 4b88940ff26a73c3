/*
 * Reacts to each outcome of a third-party login on behalf of SnsLoginFragment, using the
 * fragment's activity and snsType. beforeLogin shows a loading bar and the other callbacks dismiss
 * it before acting, except onMustVerifyPhone, which does nothing when the fragment is no longer
 * added. Depending on the outcome it records the login type, sends a pingback, shows a toast or
 * dialog, or switches the activity to another page such as phone login, QR verification or the
 * bind-phone page.
 */
package d.e.q.sns;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.PassportDialogs;
import app.util.PingbackSender;
import app.util.LoginWayStore;
import app.util.CommonUtils2;
import passport.ui.dialog.ConfirmDialog;
import passport.core.PassportUtils;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.util.PassportHelper;

class SnsLoginCallback implements ThirdpartyLoginCallback {
    final SnsLoginFragment fragment;

    SnsLoginCallback(SnsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeLogin() {
        this.fragment.activity.showLoginLoadingBar(this.fragment.activity.getString(R.string.psdk_loading_login));
    }

    @Override
    @SuppressLint({"StringFormatInvalid"})
    public void onSuccess() {
        this.fragment.activity.dismissLoadingBar();
        // The login type is stored both as an int and, through string concatenation, as text, so
        // type 4 is saved as "4".
        PassportUtils.setLoginType(this.fragment.snsType.login_type);
        LoginWayStore.setLastLoginWay(this.fragment.snsType.login_type + "");
        // Only types 2, 4, 5, 28 and 32 send a success pingback; any other type sends none.
        switch (this.fragment.snsType.login_type) {
            case 2:
                PingbackSender.show("mba3rdlgnok_wb");
                break;
            case 4:
                PingbackSender.show("mba3rdlgnok_QQ");
                break;
            case 5:
                PingbackSender.show("mba3rdlgnok_zfb");
                break;
            case 28:
                PingbackSender.show("mba3rdlgnok_fb");
                break;
            case 32:
                PingbackSender.show("mba3rdlgnok_gg");
                break;
        }
        PToast.toast(this.fragment.activity, this.fragment.activity.getString(R.string.psdk_sns_login_success, new Object[]{this.fragment.activity.getString(PassportHelper.getSnsTitleResId(this.fragment.snsType.login_type))}));
        // When the verification state is 1 or isAccountBound returns false, the fragment runs its
        // multi-account check; otherwise the bind-phone page opens with animation.
        if (PassportUtil.getVerificationState() == 1 || !PassportHelper.isAccountBound()) {
            this.fragment.checkMultiAccount();
        } else {
            this.fragment.activity.showPageWithAnimation(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
        }
    }

    @Override
    @SuppressLint({"StringFormatInvalid"})
    public void onFailed(String code, String msg) {
        this.fragment.activity.dismissLoadingBar();
        String tipsMsg = msg;
        // An empty server message is replaced with a generic failure text naming the provider;
        // either way the user is then sent to the phone login page.
        if (CommonUtils2.isEmpty(msg)) {
            tipsMsg = this.fragment.activity.getString(R.string.psdk_sns_login_fail, new Object[]{this.fragment.activity.getString(PassportHelper.getSnsTitleResId(this.fragment.snsType.login_type))});
        }
        PToast.toast(this.fragment.activity, tipsMsg);
        this.fragment.activity.showPage(UiId.LOGIN_PHONE.ordinal(), null);
    }

    @Override
    public void onNewDevice() {
        this.fragment.activity.dismissLoadingBar();
        Bundle bundle = new Bundle();
        // The QR verification page receives isSetPrimaryDevice as false.
        bundle.putBoolean("isSetPrimaryDevice", false);
        this.fragment.activity.showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
    }

    @Override
    public void onMustVerifyPhone() {
        // The whole response is skipped when the fragment is not added.
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar();
            // Both flags are set before the page switch, so the verification entrance page sees a
            // third-party, non-password login.
            LoginFlow.get().setThirdpartyLogin(true);
            LoginFlow.get().setPwdLogin(false);
            this.fragment.activity.showPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), null);
        }
    }

    @Override
    public void onNewDeviceH5() {
        this.fragment.activity.dismissLoadingBar();
        this.fragment.activity.showPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
    }

    @Override
    public void onProtect(String mailAddress) {
        this.fragment.activity.dismissLoadingBar();
        PassportHelper.startQrVerify(this.fragment.activity, mailAddress, this.fragment.getPingbackRpage());
    }

    @Override
    public void onRemoteSwitchOff(String status, String obj) {
        this.fragment.activity.dismissLoadingBar();
        PassportDialogs.showErrorDialog(this.fragment.activity, obj, null);
    }

    @Override
    public void onShowRegisterDialog(String content, String countDown) {
        this.fragment.activity.dismissLoadingBar();
        ConfirmDialog.showRegisterDialog(this.fragment.activity);
    }
}
