/*
 * Forwards a dialog's dismissal to the activity's onDialogDismissed; showLoadingDialog attaches
 * one to each loading dialog.
 */
package ui.base;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final BaseActivity2 activity;

    DialogDismissListener(BaseActivity2 owner) {
        activity = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed();
    }
}
