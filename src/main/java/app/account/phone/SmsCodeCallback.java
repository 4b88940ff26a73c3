/*
 * Handles every SMS code request made through PhoneSmsBaseFragment. Each handler except
 * onNeedVcode returns at once if the fragment is detached, then dismisses loading and re-enables
 * submit. Success hands the phone number, region and mode flags to a code entry page. Slide
 * verification starts a captcha whose result comes back through onActivityResult, and failures
 * show dialogs or a secure-detect flow depending on the code.
 */
package app.account.phone;

import android.os.Bundle;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.ui.AccountFlowHelper;
import app.login.xiaomi.RegisterCodeMapper;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class SmsCodeCallback implements GetSmsCodeCallback {

    /**
     * Package-visible so the pingback dialog listeners can read the page's rpage.
     */
    final PhoneSmsBaseFragment fragment;

    SmsCodeCallback(PhoneSmsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Fragment views and getString need an attached fragment, so responses that arrive after
        // detaching are dropped.
        if (!fragment.isAdded()) return;
        fragment.activity.dismissLoadingBar();
        fragment.setSubmitEnabled(true);
        PToast.toast(fragment.activity, R.string.psdk_phone_email_register_vcodesuccess);
        AccountFlowHelper.hideKeyboard(fragment.activity);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", fragment.phoneNumber);
        bundle.putString("areaCode", fragment.regionCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", fragment.inspectFlag);
        bundle.putBoolean("isBaseLine", fragment.isBaseLineMode());
        bundle.putBoolean("isMdeviceChangePhone", fragment.isChangePhoneMode());
        // The action code is read now, so the code page gets 1 when the account check set sending,
        // and the biz type otherwise.
        bundle.putInt("page_action_vcode", fragment.getActionCode());
        LoginFlow.get().setThirdpartyLogin(false);
        // Only the page named "PhoneVerifyPhoneNum" goes to VERIFY_SMS_CODE2; every other page
        // goes to VERIFY_SMS_CODE.
        if ("PhoneVerifyPhoneNum".equals(fragment.getPageName())) {
            fragment.activity.showPage(UiId.VERIFY_SMS_CODE2.ordinal(), bundle);
        } else {
            fragment.activity.showPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
        }
    }

    @Override
    public void onNeedVcode(String tips) {
    }

    @Override
    public void onSlideVerification() {
        // onActivityResult retries the send with a token when request code 2 or 3 returns
        // RESULT_OK.
        if (!fragment.isAdded()) return;
        fragment.activity.dismissLoadingBar();
        fragment.setSubmitEnabled(true);
        PingbackSender.click("psprt_P00107", fragment.getPingbackRpage());
        AccountFlowHelper.startCaptchaVerify(fragment.activity, fragment.activity.getCurrentPage(), 2);
    }

    @Override
    public void onFailed(String code, String reason) {
        if (!fragment.isAdded()) return;
        fragment.submitButton.setEnabled(true);
        fragment.activity.dismissLoadingBar();
        // The error code is appended to the page's pingback before any dialog is chosen.
        PassportPingback.append(fragment.getPingbackRpage(), code);
        switch (code) {
            // "P00421" and "P00422" each show a one-button message whose OK only sends its own
            // click pingback, plus a show pingback.
            case "P00421": {
                ConfirmDialog.showMessageDialog(fragment.activity, reason, fragment.getString(R.string.psdk_btn_OK), new PingbackP00421ClickListener(this));
                PingbackSender.show("ver_versmstop");
                break;
            }
            case "P00422": {
                ConfirmDialog.showMessageDialog(fragment.activity, reason, fragment.getString(R.string.psdk_btn_OK), new PingbackP00422ClickListener(this));
                PingbackSender.show("ver_vercounttop");
                break;
            }
            case "P00223": {
                CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
                // For P00223, level 3 only shows the titled dialog. Other levels start the phone
                // account flow with code 3, the check token and the mapped action code.
                if (result.getLevel() == 3) {
                    ConfirmDialog.showTitledDialog(fragment.activity, reason, code, fragment.getPingbackRpage());
                    break;
                }
                AccountFlowHelper.startSecureDetect(fragment.activity, fragment.activity.getCurrentPage(),
                        3, result.getToken(), RegisterCodeMapper.mapRegisterCode(fragment.getActionCode()));
                break;
            }
            default: {
                // Any other code shows the titled dialog with the reason and the code.
                ConfirmDialog.showTitledDialog(fragment.activity, reason, code, fragment.getPingbackRpage());
                break;
            }
        }
    }

    @Override
    public void onNetworkError(Object error) {
        if (!fragment.isAdded()) return;
        fragment.setSubmitEnabled(true);
        fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
        // Only a toast is shown, and the entered number stays in place for a retry.
        PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onVerifyUpSMS() {
        // Shows the over-limit tip, and sends an extra show pingback only on the
        // "VerificationPhoneEntranceUI" page.
        if (!fragment.isAdded()) return;
        fragment.setSubmitEnabled(true);
        fragment.activity.dismissLoadingBar();
        PingbackSender.click("psprt_P00174", fragment.getPingbackRpage());
        PToast.toast(fragment.activity, R.string.psdk_sms_over_limit_tips);
        if ("VerificationPhoneEntranceUI".equals(fragment.getPageName())) {
            PingbackSender.show("ver_smstop");
        }
    }
}
