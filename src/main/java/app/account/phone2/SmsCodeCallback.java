/*
 * Handles the outcome of an SMS code request from the verify-code fragment. Every callback except
 * onNeedVcode returns early on a detached fragment and hides the loading bar first. A failure
 * leads to one of three outcomes: a secure-detect flow, a limit dialog whose OK listener sends a
 * pingback, or a titled error dialog. Success empties the code boxes and reopens the keyboard on
 * the first one, and slide verification and onVerifyUpSMS each get their own handling.
 */
package app.account.phone2;

import android.widget.TextView;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;
import passport.ui.dialog.ConfirmDialog;

class SmsCodeCallback implements GetSmsCodeCallback {

    final VerifyCodeFragment fragment;

    SmsCodeCallback(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        fragment.handler.sendEmptyMessage(2);

        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        // Because of the short-circuit &&, the result is only dereferenced for code P00223. A
        // level of 3 skips secure detect, and since the later checks compare other codes, P00223
        // then ends at the titled dialog.
        if ("P00223".equals(code) && result.getLevel() != 3) {
            AccountFlowHelper.startSecureDetect(fragment.activity, fragment.activity.getCurrentPage(),
                    2, result.getToken(), fragment.getSmsType());
        } else if ("P00421".equals(code)) {
            // P00421 and P00422 both use plain message dialogs whose OK listener sends a click
            // pingback, alongside a show pingback for the dialog itself.
            ConfirmDialog.showMessageDialog(fragment.activity, reason, fragment.getString(R.string.psdk_btn_OK), new OverSmsLimitClickListener(this));
            PingbackSender.show("ver_versmstop");
        } else if ("P00422".equals(code)) {
            ConfirmDialog.showMessageDialog(fragment.activity, reason, fragment.getString(R.string.psdk_btn_OK), new OverVerifyCountClickListener(this));
            PingbackSender.show("ver_vercounttop");
        } else {
            ConfirmDialog.showTitledDialog(fragment.activity, reason, code, fragment.getPingbackRpage());
        }
    }

    @Override
    public void onNeedVcode(String captcha) {
    }

    @Override
    public void onNetworkError(Object bundle) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        fragment.handler.sendEmptyMessage(2);

        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSlideVerification() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_P00107", fragment.getPingbackRpage());
        AccountFlowHelper.startCaptchaVerify(fragment.activity, fragment.activity.getCurrentPage(), 2);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PToast.toast(fragment.activity, R.string.psdk_phone_email_register_vcodesuccess);

        // The cursor returns to the first box and every box is cleared before the keyboard opens
        // on it, so stale digits are not kept.
        fragment.inputHelper.currentIndex = 0;
        for (TextView inputBox : fragment.inputHelper.codeBoxes)
            inputBox.setText(null);
        AccountFlowHelper.showKeyboard(fragment.inputHelper.getCurrentBox(), fragment.activity);
    }

    @Override
    public void onVerifyUpSMS() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_P00174", fragment.getPingbackRpage());
        // With isInspect set, the tip is loaded as a string and one of two show pingbacks is sent,
        // chosen by whether pageAction is 9. Without isInspect, only the toast appears.
        if (fragment.isInspect) {
            PToast.toast(fragment.activity, fragment.getString(R.string.psdk_sms_over_limit_tips));
            if (fragment.pageAction == 9) {
                PingbackSender.show("ver_smstop");
            } else {
                PingbackSender.show("sxdx_dxsx");
            }
        } else {
            PToast.toast(fragment.activity, R.string.psdk_sms_over_limit_tips);
        }
    }
}
