/*
 * Handles the negative button of a dialog on the upgrade screen. It reports a cancel event for the
 * current step and then dismisses the dialog, so the screen stays where it is.
 */
package app.pay.withdraw.ui;

import android.content.DialogInterface;

import app.loan.track.LoanTracker;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PlusUpgradeFragment fragment;

    DialogCancelListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only steps 1 and 2 are reported; any other step just dismisses.
        if (fragment.step == 1) {
            LoanTracker.reportNewUpdate1Box(fragment.channelCode, LoanTracker.cancelSeat);
        } else if (fragment.step == 2) {
            LoanTracker.reportNewUpdate2Box(fragment.channelCode, LoanTracker.cancelSeat);
        }
        dialog.dismiss();
    }
}
