/*
 * Callback for a request from the inspection page that opens the email code screen on success.
 * Each outcome returns early when the fragment is no longer added, so a late reply after the page
 * closed does nothing. A failure appends the code to the pingback and shows a titled dialog with
 * the message. A network error sends a timeout pingback and a retry toast.
 */
package account.inspection;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

    class PhoneRequestCallback implements RequestCallback {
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
            this.fragment.openVerifyEmailCode();
        }
        
        final PhoneSafetyInspectionUI fragment;

        PhoneRequestCallback(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
