/*
 * Routes the email page's next button: pages opened with the inspect flag hide the keyboard and
 * open the inspect page, others send the verification email.
 */
package app.account.modifypwd;

import android.view.View;

import app.account.ui.AccountFlowHelper;

class NextClickListener implements View.OnClickListener {
    NextClickListener(final ModifyPwdEmailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        if (ui.fromInspect) {
            AccountFlowHelper.hideKeyboard(ui.activity);
            ui.openInspectPage();
        } else {
            ui.sendVerifyEmail();
        }
    }

    final ModifyPwdEmailUI ui;
}
