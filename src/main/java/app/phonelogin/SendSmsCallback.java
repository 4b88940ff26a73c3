/*
 * Handles the result of a resend requested by VerifySmsFragment. Apart from the failure pingback
 * in onFailed, each callback first checks isAdded and returns if the page has gone. Failure and
 * network-error paths send message 2 to timerHandler, which stops the countdown and re-enables the
 * resend control. Verification demands open secure detect or captcha under request code 1505,
 * handled by VerifySmsFragment.onActivityResult.
 */
package app.phonelogin;

import android.widget.TextView;

import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyEventHelper;
import passport.login.LoginSession;
import app.util.PingbackSender;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PToast;

class SendSmsCallback implements GetSmsCodeCallback {

    final VerifySmsFragment fragment;

    SendSmsCallback(VerifySmsFragment verifySmsFragment) {
        fragment = verifySmsFragment;
    }

    @Override
    public void onFailed(String code, String error) {
        // Logged before the attachment check, so the code is recorded even for a detached page.
        PingbackSender.appendL(fragment.getPageRseat(), code);
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        // Message 2 cancels pending ticks and calls onCountdownFinished, bringing the resend
        // button back.
        fragment.timerHandler.sendEmptyMessage(2);
        CheckEnvResult checkEnvResult = LoginSession.getInstance().getCheckEnvResult();
        if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
            AccountFlowHelper.startSecureDetect(fragment.activity, fragment, 1505,
                        checkEnvResult.getToken(),
                        KeyEventHelper.getKeyOffset(fragment.getPageAction()));
        } else {
            PToast.toast(fragment.activity, error);
        }
    }

    @Override
    public void onNeedVcode(String error) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        PToast.toast(fragment.activity, error);
    }

    @Override
    public void onNetworkError(Object error) {
        if (!fragment.isAdded()) {
            return;
        }
        PingbackSender.clickL("psprt_timeout", fragment.getPageRseat());
        fragment.dismissLoading();
        fragment.timerHandler.sendEmptyMessage(2);
        PToast.toast(fragment.activity, PsdkStringIds.psdk_net_err);
    }

    @Override
    public void onSlideVerification() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        AccountFlowHelper.startCaptchaVerify(fragment.activity, fragment, 1505);
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        PToast.toast(fragment.activity, PsdkStringIds.psdk_phone_email_register_vcodesuccess);
        // A new code was sent, so input restarts at the first box, the keyboard opens on it, and
        // every box is emptied.
        fragment.inputHelper.currentIndex = 0;
        AccountFlowHelper.showKeyboard(fragment.inputHelper.getCurrentBox(), fragment.activity);
        for (TextView tv : fragment.inputHelper.codeBoxes) {
            tv.setText(null);
        }
    }

    @Override
    public void onVerifyUpSMS() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissLoading();
        PToast.toast(fragment.activity, PsdkStringIds.psdk_sms_over_limit_tips);
    }

}
