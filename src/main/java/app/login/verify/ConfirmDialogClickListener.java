/*
 * Positive-button handler of the phone-bind confirmation. It clears the third-party-login flag in
 * LoginFlow and then shows an exit dialog. When that dialog is dismissed, ReturnDismissListener
 * calls finishAfterVerify on the owning PhoneBindCallback's activity.
 */
package app.login.verify;

import android.app.Activity;
import android.view.View;

import com.iqiyi.passportsdk.login.LoginFlow;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog.ConfirmDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final PhoneBindCallback holder;

    ConfirmDialogClickListener(PhoneBindCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LoginFlow.get().setThirdpartyLogin(false);
        Activity act = holder.activity;
        ConfirmDialog.showExitDialog(act,
                act.getString(R.string.psdk_verification_phone_comple_text1),
                new ReturnDismissListener(this));
    }
}
