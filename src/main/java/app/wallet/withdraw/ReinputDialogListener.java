/*
 * Re-input button of the wrong-password dialog. It only dismisses the dialog, so the page stays
 * open for another attempt; the page reference is not used.
 */
package app.wallet.withdraw;

import android.content.DialogInterface;

class ReinputDialogListener implements DialogInterface.OnClickListener {
    final PayPasswordPresenter page;

    ReinputDialogListener(PayPasswordPresenter page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
