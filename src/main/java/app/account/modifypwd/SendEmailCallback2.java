/*
 * Handles the verification-email request from the email page, doing nothing once the fragment is
 * detached. Success records the sent address and opens the sent page; failure shows a server
 * message in a dialog when it is a String, otherwise logs a timeout and shows a network toast.
 */
package app.account.modifypwd;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;

class SendEmailCallback2 implements ICallback<Void> {
    SendEmailCallback2(final ModifyPwdEmailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onSuccess(Void object) {
        if(!ui.isAdded()) return;

        ui.activity.dismissLoadingBar();
        // getEmailText is read again here, so an edit during the request changes the recorded
        // address.
        RegisterManager.getInstance().setSendSuccessEmail(ui.getEmailText());
        ui.activity.showPageWithAnimation(UiId.MODIFY_PWD_SENT.ordinal(), true, null);
    }

    @Override
    public void onFailed(Object object) {
        if(!ui.isAdded()) return;

        ui.activity.dismissLoadingBar();
        if (object != null && object instanceof String) {
            ConfirmDialog.showTitledDialog(ui.activity, (String) object, null, "");
        } else {
            PingbackSender.click("psprt_timeout", ui.getPingbackRpage());
            PToast.toast(ui.activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    final ModifyPwdEmailUI ui;
}
