/*
 * Clears the email page's address input; the page's text watcher then hides this button and
 * disables sending.
 */
package app.account.modifypwd;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    ClearClickListener(final ModifyPwdEmailUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        ui.emailInput.setText("");
    }

    final ModifyPwdEmailUI ui;
}
