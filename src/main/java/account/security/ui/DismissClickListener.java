/*
 * Cancel-button handler that closes the verification code dialog without submitting anything.
 */
package account.security.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final VerifyCodeDialog dialog;

    DismissClickListener(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
