/*
 * Handles a request result for an InspectController. A failure is recorded and shown in a titled
 * dialog, a network error logs a timeout click and shows a toast, and success moves on to email
 * inspection. Every branch dismisses the loading bar first.
 */
package app.login.verify;

import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.R;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class RegisterFailCallback implements RequestCallback {
    final InspectController owner;

    RegisterFailCallback(InspectController owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.activity.dismissLoadingBar();
        // The failure code is appended under the controller token, and the dialog then receives
        // that same token.
        PassportPingback.append(owner.getToken(),code);
        ConfirmDialog.showTitledDialog(owner.activity, msg, code, owner.getToken());
    }

    @Override
    public void onNetworkError() {
        owner.activity.dismissLoadingBar();
        PingbackSender.click("psprt_timeout", owner.getToken());
        PToast.toast(owner.activity, R.string.psdk_tips_network_fail_and_try);
    }

    @Override
    public void onSuccess() {
        owner.activity.dismissLoadingBar();
        owner.jumpToEmailInspect();
    }
}
