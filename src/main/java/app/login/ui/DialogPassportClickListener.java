/*
 * Handles a tap in the phone login dialog by reporting the choice of another code. It then hands
 * both the activity and the dialog to PassportHelper.prefetchAndLoginLite, which carries the login
 * on. The dialog is not dismissed here.
 */
package app.login.ui;

import android.view.View;

import app.phonelogin.PhoneLoginFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;

class DialogPassportClickListener implements View.OnClickListener{
    final LiteLoginUi outer;
    final PhoneLoginFragment dialog;
    final LiteAccountActivity activity;
    DialogPassportClickListener(LiteLoginUi outer, PhoneLoginFragment dialog, LiteAccountActivity activity) {
        this.outer=outer;
        this.dialog=dialog;
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.reportOtherCode();
        PassportHelper.prefetchAndLoginLite(this.activity,this.dialog);
    }
}
