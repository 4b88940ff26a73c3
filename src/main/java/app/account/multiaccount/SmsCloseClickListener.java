/*
 * Close-icon click handler. It dismisses the SMS dialog and finishes the hosting activity, just as
 * the back key does.
 */
package app.account.multiaccount;

import android.view.View;

class SmsCloseClickListener implements View.OnClickListener {

    final MultiAccountSmsDialog dialog;

    SmsCloseClickListener(MultiAccountSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissWithFinish();
    }

}
