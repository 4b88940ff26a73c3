/*
 * Handles the reply to an SMS-send request from the inspection page. Each outcome returns early
 * when the fragment is no longer added, and otherwise dismisses the loading bar. Success toasts
 * that the code was sent, hides the keyboard and opens the SMS code screen. Failure records the
 * code and shows a titled dialog. A network error sends a timeout pingback and a retry toast.
 */
package account.inspection;

import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

    class SendSmsCallback implements InspectSendSmsCallback {
        public void onFailed(final String s, final String s2) {
            if (!this.fragment.isAdded()) {
                return;
            }
            this.fragment.activity.dismissLoadingBar();
            PassportPingback.append(this.fragment.getPingbackRpage(), s);
            ConfirmDialog.showTitledDialog(this.fragment.activity, s2, s, this.fragment.getPingbackRpage());
        }
        
        public void onNetworkError() {
            if (!this.fragment.isAdded()) {
                return;
            }
            this.fragment.activity.dismissLoadingBar();
            PingbackSender.click("psprt_timeout", this.fragment.getPingbackRpage());
            PToast.toast(this.fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
        
        public void onSuccess() {
            if (!this.fragment.isAdded()) {
                return;
            }
            this.fragment.activity.dismissLoadingBar();
            PToast.toast(this.fragment.activity, R.string.psdk_phone_email_register_vcodesuccess);
            AccountFlowHelper.hideKeyboard(this.fragment.activity);
            this.fragment.openVerifySmsCode();
        }
        
        /**
         * A fourth outcome besides success, failure and network error. It records a P00174 click
         * pingback and toasts the over-limit tip, and does not open the code screen.
         */
        public void onVerifyUpSMS() {
            if (!this.fragment.isAdded()) {
                return;
            }
            this.fragment.activity.dismissLoadingBar();
            PingbackSender.click("psprt_P00174", this.fragment.getPingbackRpage());
            PToast.toast(this.fragment.activity, this.fragment.getString(R.string.psdk_sms_over_limit_tips));
        }
        
        final PhoneSafetyInspectionUI fragment;

        SendSmsCallback(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
