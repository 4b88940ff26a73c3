/*
 * Attached to the failure dialog: however the dialog is dismissed, the fragment falls back to the
 * normal phone-entry verification layout.
 */
package ui.phonechange;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final PhoneChangeFragment fragment;

    DialogDismissListener(PhoneChangeFragment phoneChangeFragment) {
        fragment = phoneChangeFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.showNormalVerify();
    }
}
