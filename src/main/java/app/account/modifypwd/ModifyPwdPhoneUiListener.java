/*
 * Click handler that tells the email-sent fragment to resend the email and then start its
 * countdown, in that order.
 */
package app.account.modifypwd;

import android.view.View;

class ModifyPwdPhoneUiListener implements View.OnClickListener {

    final ModifyPwdEmailSentFragment ui;

    ModifyPwdPhoneUiListener(ModifyPwdEmailSentFragment emailUiListener) {
        this.ui = emailUiListener;
    }

    @Override
    public void onClick(View v) {
        ui.resendEmail();
        ui.startCountdown();
    }

}
