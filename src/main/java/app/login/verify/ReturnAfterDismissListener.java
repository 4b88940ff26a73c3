/*
 * Dismiss listener for the exit dialog shown after a password is set successfully. It hands
 * leaving the page to the owner's finishAfterVerify, with the callback's activity.
 */
package app.login.verify;

import android.content.DialogInterface;

class ReturnAfterDismissListener implements DialogInterface.OnDismissListener {
    final SetPasswordCallback holder;

    ReturnAfterDismissListener(SetPasswordCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SetPasswordCallback callback = holder;
        callback.owner.finishAfterVerify(callback.activity);
    }
}
