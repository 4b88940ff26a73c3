/*
 * Back-key handler for MultiAccountDialog. Back closes the dialog through dismissWithCallback and
 * returns true, so the default cancel does not also run. Any other key returns false and keeps its
 * default handling.
 */
package app.account.multiaccount;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MultiAccountKeyListener implements DialogInterface.OnKeyListener {

    final MultiAccountDialog dialog;

    MultiAccountKeyListener(MultiAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismissWithCallback();
            return true;
        } else {
            return false;
        }
    }

}
