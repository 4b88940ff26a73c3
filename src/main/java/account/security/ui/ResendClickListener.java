/*
 * Resend-link handler that asks the open verification code dialog for a new SMS code.
 */
package account.security.ui;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final VerifyCodeDialog dialog;

    ResendClickListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendSmsCode();
    }
}
