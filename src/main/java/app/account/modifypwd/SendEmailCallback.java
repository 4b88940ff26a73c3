/*
 * Callback for resending the reset email from ModifyPwdEmailSentFragment; both outcomes are
 * ignored once the fragment is detached, and otherwise close the loading bar.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class SendEmailCallback implements ICallback<Void> {
    final ModifyPwdEmailSentFragment fragment;

    SendEmailCallback(ModifyPwdEmailSentFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onSuccess(Void obj) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
    }

    @Override
    public void onFailed(Object obj) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.activity.dismissLoadingBar();
        // A failed send restarts the 60-second countdown; a String payload is shown as the
        // server's message, and anything else is treated as a network failure.
        fragment.startCountdown();
        if (obj != null && (obj instanceof String)) {
            ConfirmDialog.showTitledDialog(fragment.activity, (String) obj, null, "");
        } else {
            PingbackSender.click("psprt_timeout", fragment.getPingbackRpage());
            PToast.toast(fragment.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
