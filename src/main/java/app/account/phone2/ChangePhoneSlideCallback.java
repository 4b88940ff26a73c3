/*
 * Handles the result of a change-phone request that may need slide verification. Success returns
 * to the UNDERLOGIN page with the number, a slide challenge opens the captcha flow, and failures
 * are routed by server code to a dialog or to the owner's onVerifyError. Failures and network
 * errors also post message 2 to the owner's handler.
 */
package app.account.phone2;

import android.os.Bundle;

import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.util.PingbackSender;
import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;

/**
 * 需要滑动验证时 {@link #onSlideVerification()} 启动滑动验证码
 */
class ChangePhoneSlideCallback implements SlideRequestCallback {
    final VerifyCodeFragment owner;

    ChangePhoneSlideCallback(VerifyCodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String message) {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        this.owner.handler.sendEmptyMessage(2);
        PassportPingback.append(this.owner.getPingbackRpage(), code);
        // Code P00159 shows a failure dialog whose dismissal, through FinishOnDismissListener,
        // opens the modify-phone web view and finishes the activity. P00183 shows an error dialog
        // with no follow-up. Any other code goes to onVerifyError.
        if ("P00159".equals(code)) {
            PassportDialogs.showFailureDialog(this.owner.activity, message, new FinishOnDismissListener(this));
        } else if ("P00183".equals(code)) {
            PassportDialogs.showErrorDialog(this.owner.activity, message, null);
        } else {
            this.owner.onVerifyError(message, code);
        }
    }

    @Override
    public void onNetworkError() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", this.owner.getPingbackRpage());
        this.owner.handler.sendEmptyMessage(2);
        this.owner.showErrorDialog(this.owner.getString(R.string.psdk_tips_network_fail_and_try), null);
    }

    @Override
    public void onSlideVerification() {
        this.owner.activity.dismissLoadingBar();
        PingbackSender.click("psprt_P00913", this.owner.getPingbackRpage());
        AccountFlowHelper.startCaptchaVerify(this.owner.activity, this.owner.activity.getCurrentPage(), 1);
    }

    @Override
    public void onSuccess() {
        if (!this.owner.isAdded()) {
            return;
        }
        this.owner.activity.dismissLoadingBar();
        PToast.toast(this.owner.activity, this.owner.getString(R.string.psdk_account_changephone_setsuccuss));
        Bundle bundle = new Bundle();
        bundle.putString("areaCode", this.owner.areaCode);
        bundle.putString("phoneNumber", this.owner.phoneNumber);
        // page_action_vcode is 1 when isMdeviceChangePhone is set and 2 otherwise, and the
        // UNDERLOGIN page receives it together with the area code and number.
        if (this.owner.isMdeviceChangePhone) {
            bundle.putInt("page_action_vcode", 1);
        } else {
            bundle.putInt("page_action_vcode", 2);
        }
        this.owner.activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, bundle);
    }
}
