/*
 * Resend click handler. It asks the dialog for another SMS code, which disables the button while
 * the request runs.
 */
package app.account.multiaccount;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final MultiAccountSmsDialog dialog;

    ResendClickListener(MultiAccountSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.requestSmsCode();
    }

}
