/*
 * Makes the back key on FingerPromptDialog act like its cancel button: onCancel to the listener,
 * then dismiss.
 */
package app.login.finger;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final FingerPromptDialog owner;

    DialogKeyListener(FingerPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (owner.listener != null) {
                owner.listener.onCancel();
            }
            owner.dismiss();
            // Returning true consumes the back key so default back handling does not also run;
            // other keys return false and pass through.
            return true;
        }
        return false;
    }
}
