/*
 * Handles the continue button of the same exit-confirmation dialog. It reports a "continue" retain
 * event and only dismisses the dialog, so the user stays on the setup step.
 */
package app.pay.verify;

import android.content.DialogInterface;

class ContinueSetDialogListener implements DialogInterface.OnClickListener {
    final PwdSetupFragment owner;

    ContinueSetDialogListener(PwdSetupFragment _help) {
        owner = _help;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.reportRetainEvent("continue");
        dialog.dismiss();
    }
}
