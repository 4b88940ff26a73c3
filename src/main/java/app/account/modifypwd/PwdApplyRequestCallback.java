/*
 * Handles the outcome of the new-password request for ModifyPwdApplyUI, including a server request
 * for slider verification. Every handler returns early once the page is detached. Failures are
 * routed by code: P00159 blocks the change, P00223 starts a secondary verification through
 * VerifyCenterInitCallback when a check token exists, and other codes show a titled error dialog.
 * On success it shows a toast, logs the chosen strength and returns to the source page.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import account.inspection.PhoneSafetyInspectionUI;
import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;
import psdk.ui.dialog.PassportDialogs;

class PwdApplyRequestCallback implements SlideRequestCallback, RequestCallback {
    final ModifyPwdApplyUI host;

    PwdApplyRequestCallback(ModifyPwdApplyUI host) {
        this.host = host;
    }

    @Override
    public void onFailed(String code, String errString) {
        if (!host.isAdded()) {
            return;
        }
        PassportPingback.append(host.getPingbackRpage(), code);
        // For P00159, inspectFlag chooses the target: the safety-inspection blocked page, or else
        // a failure dialog whose dismissal returns to the entrance through
        // ModifyPwdDismissListener.
        if ("P00159".equals(code)) {
            host.activity.dismissLoadingBar();
            if (host.inspectFlag) {
                PhoneSafetyInspectionUI.openBlockedPage(host.activity);
            } else {
                PassportDialogs.showFailureDialog(host.activity, errString, new ModifyPwdDismissListener(this));
            }
        } else if ("P00223".equals(code)) {
            // On the token path the loading bar stays up, because VerifyCenterInitCallback
            // dismisses it when its request ends; without a token the page goes straight to the
            // safety inspection.
            CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
            if (result != null && !CommonUtils2.isEmpty(result.getToken())) {
                PassportApi.verifyCenterInit(host.phoneNumber, host.areaCode, new VerifyCenterInitCallback(this, errString, code));
            } else {
                host.activity.dismissLoadingBar();
                host.gotoInspectSafePage();
            }
        } else {
            host.activity.dismissLoadingBar();
            // P00148 only adds a show pingback, chosen by LoginFlow's to-pwd-apply flag, and then
            // gets the same dialog as other codes.
            if ("P00148".equals(code)) {
                if (LoginFlow.get().getToPwdApply()) {
                    PingbackSender.show("al_findpwd_mstdev_setrskpwd");
                } else {
                    PingbackSender.show("al_findpwd_phone_setrskpwd");
                }
            }
            ConfirmDialog.showTitledDialog(host.activity, errString, code, host.getPingbackRpage());
        }
    }

    @Override
    public void onNetworkError() {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", host.getPingbackRpage());
        PToast.toast(host.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSlideVerification() {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        PingbackSender.click("psprt_P00915", host.getPingbackRpage());
        AccountFlowHelper.startCaptchaVerify(host.activity, host.activity.getCurrentPage(), 2);
    }

    @Override
    public void onSuccess() {
        if (!host.isAdded()) {
            return;
        }
        host.activity.dismissLoadingBar();
        PToast.toast(host.activity, host.getString(R.string.psdk_modify_pwd_apply_success));
        String strength = "";
        // strengthLevel is set by PwdStrengthWatcher while typing; levels 1 to 3 map to the weak,
        // medium and strong pingback names.
        switch (host.strengthLevel) {
            case 1:
                strength = "setpwd_weak";
                break;
            case 2:
                strength = "setpwd_medium";
                break;
            case 3:
                strength = "setpwd_strong";
                break;
        }
        PingbackSender.click(strength, host.getPingbackRpage());
        host.returnToSourcePage();
    }
}
