/*
 * Handles a tap that moves from the phone login dialog to phone-and-password login. It reports the
 * choice, shows the password screen on the same activity, and then dismisses the dialog.
 */
package app.login.ui;

import android.view.View;

import com.iqiyi.pui.lite.LitePhonePwdLoginUI;

import app.phonelogin.PhoneLoginFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

class DialogDismissClickListener implements View.OnClickListener {
    final LiteLoginUi outer;
    final PhoneLoginFragment dialog;
    final LiteAccountActivity activity;
    DialogDismissClickListener(LiteLoginUi outer, PhoneLoginFragment dialog, LiteAccountActivity activity) {
        this.outer=outer;
        this.dialog=dialog;
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.reportPasswordLogin();
        LitePhonePwdLoginUI.show(this.activity);
        this.dialog.dismiss();
    }
}
