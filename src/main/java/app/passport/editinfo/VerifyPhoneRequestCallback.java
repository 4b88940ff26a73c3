/*
 * Handles the result of a request made before phone verification; each path closes the loading bar
 * and does nothing once the fragment is detached. On success the verification state decides
 * between starting verification and prompting the user to verify. On failure A00101 gets a
 * frequent-operation dialog and other codes a toast, while a network error sends a timeout
 * pingback and toasts.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import app.util.PingbackSender;
import app.passport.core.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;

class VerifyPhoneRequestCallback implements RequestCallback {
    final PhoneEditPersonalInfoUI fragment;

    VerifyPhoneRequestCallback(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    public void onSuccess() {
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar();
            // State 1 starts verification directly, state 0 opens the prompt whose confirm button
            // is VerifyPhoneClickListener, and any other value only closes the loading bar.
            int state = PassportUtil.getVerificationState();
            if (state == 1) {
                this.fragment.startVerification();
            } else if (state == 0) {
                ConfirmDialog.createOptionalDialog(this.fragment.activity, this.fragment.getString(PsdkStringRes.psdk_verification_phone_entrance_title), this.fragment.getString(PsdkStringRes.psdk_verify_phone_by_law), this.fragment.getString(PsdkStringRes.psdk_phone_my_account_cancel), this.fragment.getString(PsdkStringRes.psdk_please_verify_phone), new VerifyPhoneClickListener(this), true);
            }
        }
    }

    public void onFailed(String errCode, String errMsg) {
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar();
            // The error code is appended to the page's pingback before any message is shown.
            PassportPingback.append(this.fragment.getPingbackPage(), errCode);
            if ("A00101".equals(errCode)) {
                // This dialog has only an OK button and no click listeners.
                ConfirmDialog.createOptionalDialog(this.fragment.activity, this.fragment.getString(PsdkStringRes.psdk_frequent_operation_tip), this.fragment.getString(PsdkStringRes.psdk_frequent_operation_try_later), this.fragment.getString(PsdkStringRes.psdk_btn_OK), null, null, false);
            } else {
                PToast.toast(this.fragment.activity, errMsg);
            }
        }
    }

    public void onNetworkError() {
        if (this.fragment.isAdded()) {
            this.fragment.activity.dismissLoadingBar();
            PingbackSender.click("psprt_timeout", this.fragment.getPingbackPage());
            PToast.toast(this.fragment.activity, this.fragment.getString(PsdkStringRes.psdk_net_err));
        }
    }
}
