/*
 * Dismiss listener for the exit dialog opened from the phone-bind confirmation. It reaches back
 * through the click listener to the PhoneBindCallback and calls that callback's owner's
 * finishAfterVerify with its activity.
 */
package app.login.verify;

import android.content.DialogInterface;

class ReturnDismissListener implements DialogInterface.OnDismissListener {
    final ConfirmDialogClickListener holder;

    ReturnDismissListener(ConfirmDialogClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PhoneBindCallback callback = holder.holder;
        callback.owner.finishAfterVerify(callback.activity);
    }
}
