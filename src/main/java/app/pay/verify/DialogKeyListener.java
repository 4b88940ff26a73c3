/*
 * Key listener attached to the exit-confirmation dialog that treats the back key like the continue
 * button.
 */
package app.pay.verify;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.log.Logger2;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final PwdSetupFragment owner;

    DialogKeyListener(PwdSetupFragment _help) {
        owner = _help;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.reportRetainEvent("continue");
            try {
                dialog.dismiss();
            } catch (Exception exp) {
                Logger2.error("PayDialog", exp.getMessage());
            }
            // Returning true consumes the back press, so the dialog's own back handling does not
            // also run. Any other key returns false and keeps its default handling.
            return true;
        } else {
            return false;
        }
    }
}
