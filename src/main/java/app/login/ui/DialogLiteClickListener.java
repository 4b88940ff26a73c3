/*
 * Handles a tap in the phone login dialog by reporting the event and starting the fingerprint
 * guide on the hosting activity, with both flags set to true. Unlike the password option, it
 * leaves the dialog open.
 */
package app.login.ui;

import android.view.View;

import app.login.finger.FingerLoginHelper;
import app.phonelogin.PhoneLoginFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

class DialogLiteClickListener implements View.OnClickListener {
    final LiteLoginUi outer;
    final PhoneLoginFragment dialog;
    final LiteAccountActivity activity;
    DialogLiteClickListener(LiteLoginUi outer, PhoneLoginFragment dialog, LiteAccountActivity activity) {
        this.outer=outer;
        this.dialog=dialog;
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.dialog.reportFaq();
        FingerLoginHelper.startFingerGuide(this.activity,true,true);
    }
}
