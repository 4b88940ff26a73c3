/*
 * Whatever closes the verify-error dialog, the entrance page falls back to its normal phone and
 * email options.
 */
package app.account.modifypwd;

import android.content.DialogInterface;

class RetryOnDismissListener implements DialogInterface.OnDismissListener {
    RetryOnDismissListener(final ModifyPwdEntranceUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        ui.showNormalVerify();
    }

    final ModifyPwdEntranceUI ui;
}
