/*
 * Back-key handler for MultiAccountSmsDialog. Back dismisses the dialog, finishes the activity and
 * returns true so the event is consumed. Any other key returns false and keeps its default
 * handling.
 */
package app.account.multiaccount;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SmsDialogKeyListener implements DialogInterface.OnKeyListener {

    final MultiAccountSmsDialog dialog;

    SmsDialogKeyListener(MultiAccountSmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismissWithFinish();
            return true;
        }
        return false;
    }

}
