/*
 * Handles the result of the SMS code request made by PhoneInputFragment.requestLogin. Every path
 * dismisses the loading UI and re-enables the submit button. Plain failures are toasted and
 * reported. Verification demands open the secure-detect or captcha flow under request code 1501,
 * and PhoneInputFragment.onActivityResult then retries with the token. On success the phone
 * number, area code and page action go to VerifySmsFragment, unless the subclass handles the next
 * step itself.
 */
package app.phonelogin;

import android.os.Bundle;

import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyEventHelper;
import passport.login.LoginSession;
import app.util.LoginPingback;
import app.util.PingbackSender;
import psdk.resource.PsdkStringIds;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PToast;

class PhoneSmsCallback implements GetSmsCodeCallback {

    final PhoneInputFragment fragment;

    PhoneSmsCallback(PhoneInputFragment phoneInputFragment) {
        fragment = phoneInputFragment;
    }

    @Override
    public void onFailed(String code, String error) {
        // The failure code is logged before any UI work.
        PingbackSender.appendL(fragment.getPageRseat(), code);
        fragment.dismissLoading();
        fragment.submitButton.setEnabled(true);
        AccountFlowHelper.hideKeyboard(fragment.activity);

        CheckEnvResult checkEnvResult = LoginSession.getInstance().getCheckEnvResult();
        // Code P00223 with an environment level other than 3 opens secure detection with the
        // environment token. Every other failure just shows the server message and reports a
        // failed login.
        if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
            AccountFlowHelper.startSecureDetect(fragment.activity, fragment.getNextFragment(),
                    1501, checkEnvResult.getToken(), KeyEventHelper.getKeyOffset(fragment.getPageAction()));
        } else {
            PToast.toast(fragment.activity, error);
            LoginPingback.sendLoginFailed(fragment.getPageRseat());
        }
    }

    @Override
    public void onNeedVcode(String error) {
        fragment.dismissLoading();
        fragment.submitButton.setEnabled(true);
        PToast.toast(fragment.activity, error);
        LoginPingback.sendLoginFailed(fragment.getPageRseat());
    }

    @Override
    public void onNetworkError(Object error) {
        fragment.dismissLoading();
        fragment.submitButton.setEnabled(true);
        PingbackSender.clickL("psprt_timeout", fragment.getPageRseat());
        PToast.toast(fragment.activity, PsdkStringIds.psdk_net_err);
    }

    @Override
    public void onSlideVerification() {
        fragment.dismissLoading();
        fragment.submitButton.setEnabled(true);
        // The captcha result returns under request code 1501, the same path as secure detection.
        AccountFlowHelper.startCaptchaVerify(fragment.activity,
                fragment.getNextFragment(), 1501);
    }

    @Override
    public void onSuccess() {
        fragment.dismissLoading();
        PToast.toast(fragment.activity, PsdkStringIds.psdk_phone_email_register_vcodesuccess);
        fragment.submitButton.setEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", fragment.phoneNumber);
        bundle.putString("areaCode", fragment.regionCode);
        bundle.putInt("page_action_vcode", fragment.getPageAction());

        LoginSession session = LoginSession.getInstance();
        // The verified flag is cleared so that the next step starts unverified.
        session.setVerified(false);

        // When the subclass needs password setup, it navigates itself and this page stays.
        // Otherwise the verify page opens under the tag LiteSmsVerifyUI and this page is removed.
        if (fragment.needsPasswordSetup()) {
            fragment.navigateNext();
        } else {
            VerifySmsFragment.show(fragment.activity, "LiteSmsVerifyUI", bundle);
            fragment.dismiss();
        }
    }

    @Override
    public void onVerifyUpSMS() {
        fragment.dismissLoading();
        fragment.submitButton.setEnabled(true);
        AccountFlowHelper.hideKeyboard(fragment.activity);
        PingbackSender.clickL("psprt_P00174", fragment.getPageRseat());
        // Shows a local over-limit tip rather than a server message, then reports the failure.
        PToast.toast(fragment.activity, fragment.getString(PsdkStringIds.psdk_sms_over_limit_tips));
        LoginPingback.sendLoginFailed(fragment.getPageRseat());
    }

}
