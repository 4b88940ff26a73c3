/*
 * Dismiss listener handed to the failure dialog that VerifyDeviceFragment shows; it keeps a
 * reference to that fragment.
 */
package app.account.phone2;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    private final VerifyDeviceFragment owner;

    DismissListener(VerifyDeviceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
