/*
 * Handles the cancel button of the exit-confirmation dialog built by PwdSetupFragment.reset. It
 * reports a "cancel" retain event, dismisses the dialog and finishes the hosting activity.
 */
package app.pay.verify;

import android.content.DialogInterface;

import app.input.ActivityUtils;

class CancelSetDialogListener implements DialogInterface.OnClickListener {
    final PwdSetupFragment owner;

    CancelSetDialogListener(PwdSetupFragment _help) {
        owner = _help;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.reportRetainEvent("cancel");
        dialog.dismiss();
        ActivityUtils.finishActivity(owner.getActivity());
    }
}
