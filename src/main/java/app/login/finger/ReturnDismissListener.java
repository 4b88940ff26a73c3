/*
 * Finishes the finger login activity when FingerBindRequestCallback's failure dialog is dismissed,
 * using that callback's activity.
 */
package app.login.finger;

import android.content.DialogInterface;

class ReturnDismissListener implements DialogInterface.OnDismissListener {
    final FingerBindRequestCallback owner;

    ReturnDismissListener(FingerBindRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        FingerLoginHelper.finishFingerLoginActivity(owner.activity);
    }
}
