/*
 * Closes the activity held in a FingerSetCallback's soft reference when its failure dialog is
 * dismissed, so finger setup ends with that dialog.
 */
package app.login.finger;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    FinishOnDismissListener(FingerLoginHelper.FingerSetCallback fingerSetCallback) {
        this.callback = fingerSetCallback;
    }

    final FingerLoginHelper.FingerSetCallback callback;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.callback.activityRef.get().finish();
    }
}
