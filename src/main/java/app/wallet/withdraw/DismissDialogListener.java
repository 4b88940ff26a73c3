/*
 * Negative button of the cancel-payment dialog. It only dismisses the dialog and leaves the
 * payment screen open; the page reference is not used.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    DismissDialogListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
