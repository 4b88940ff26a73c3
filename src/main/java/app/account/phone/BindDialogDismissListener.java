/*
 * Dismiss listener for the bind page's failure dialog. When the dialog closes, for any reason, the
 * page goes back to manual phone entry.
 */
package app.account.phone;

import android.content.DialogInterface;

class BindDialogDismissListener implements DialogInterface.OnDismissListener {
    private final PhoneBindVerifyFragment fragment;

    BindDialogDismissListener(PhoneBindVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        fragment.showNormalVerify();
    }
}
